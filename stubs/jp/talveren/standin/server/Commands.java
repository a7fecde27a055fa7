package jp.talveren.standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.SignatureGenerator;

/**
 * Part of the game server stand-in (see GameServer): answers each command from its parameters,
 * the player's state and the game data. A command that the state refuses (too little currency,
 * an unknown object) answers {"success":false,"reason":...}, so the client rolls back its local
 * change; a command that the stand-in does not know answers the same with UNKNOWN_COMMAND. The
 * guild commands are in Guilds. What the game data does not hold is this world's own content,
 * defined here: its goals, its lockbox event and rewards, its gold packs, starter pack and shared properties.
 */
final class Commands {

    /**
     * Sent at load as static_data_to_load, with force_data_load sent as false beside it.
     */
    private static final String DATA_VERSION = "dr_20131015_9";

    /**
     * The one player's mutable state. Every handler reads and changes it in place, and the answers
     * carry its own nodes rather than copies built here.
     */
    private final PlayerState s;
    /**
     * Read-only game tables, read by id (row), by column value (where) or whole (rows). The
     * handlers treat a null row as an unknown id.
     */
    private final GameData data;
    private final String mCdnUrl;
    /**
     * Built with this instance. pay, progress, byInviteCode and players are package-visible,
     * unlike most helpers here.
     */
    private final Guilds mGuilds;
    /**
     * The only source of chance here: set and plain crate draws, fight variation and rewards,
     * lockbox opening and weighted loot rolls.
     */
    private final Random mRandom = new Random();
    /** The goals of this world by id, and the goals each one unlocks when completed. */
    private final Map<Integer, ObjectNode> mGoals = new LinkedHashMap<Integer, ObjectNode>();
    /**
     * Goal id to the ids it unlocks when it completes. progress reads it with an empty default, so
     * a goal with no entry unlocks nothing.
     */
    private final Map<Integer, int[]> mUnlocks = new LinkedHashMap<Integer, int[]>();
    /**
     * Built once in the constructor, so the text and the MD5 that load sends over it are the same
     * at every load.
     */
    private final String mSharedGameProperties;
    /**
     * When this instance was made. The starter pack's 72-hour window counts from here, not from
     * the player's first load.
     */
    private final String mStarted = PlayerState.now();

    Commands(PlayerState state, GameData gameData, String cdnUrl) {
        s = state;
        data = gameData;
        mCdnUrl = cdnUrl;
        mGuilds = new Guilds(state, this);
        // Arguments are id, name, requirement type, target type, target id, area id, count
        // required, coin reward and unlocked goals. Goal 1 unlocks 2 and 3, and goal 2 unlocks 4,
        // so completing 1 and then 2 opens the whole chain.
        goal(1, "Defeat the Demon King", "killenemy", "enemy", 119, 2, 1, 100, new int[]{2, 3});
        goal(2, "Harvest your Castle", "collect", "building", 1, 0, 1, 50, new int[]{4});
        goal(3, "Hunt the wolves", "killenemy", "enemy", 4, 3, 3, 100, new int[0]);
        goal(4, "Reach level 3", "level", "level", 0, 0, 3, 200, new int[0]);
        // Settings the client reads. The energy and stamina timings are PlayerState's own
        // constants. The gold rates of 5 an hour are the same rate that finishInstantly and
        // finishExpand charge.
        ObjectNode properties = GameServer.MAPPER.createObjectNode();
        properties.put("energy_regeneration_time_secs", PlayerState.ENERGY_SECONDS);
        properties.put("energy_regeneration_amount", 1);
        properties.put("stamina_regeneration_time_secs", PlayerState.STAMINA_SECONDS);
        properties.put("stamina_regeneration_amount", 1);
        properties.put("building_construction_hard_currency_cost_per_hour", 5.0);
        properties.put("building_upgrade_hard_currency_cost_per_hour", 5.0);
        properties.put("constructing_offsets", "");
        properties.put("destroyed_offsets", "");
        properties.put("water_constructing_offsets", "");
        properties.put("enhancement_base_item_cost_coefficient", 100);
        properties.put("enhancement_material_item_cost_coefficient", 50);
        properties.put("guild_conscript_help_text", "");
        properties.put("guild_conscription_enable", 1);
        properties.put("guild_dialog_help_text", "");
        properties.put("guild_member_type_member", "member");
        properties.put("help_url", "");
        properties.put("max_area_mastery_level", 3);
        properties.put("max_enhancement_items", 5);
        properties.put("player_skill_point_min_level", 2);
        properties.put("server_sync_time_seconds", 60);
        properties.put("store_building_lookahead", 3);
        properties.put("user_sale_discount", 0);
        mSharedGameProperties = properties.toString();
    }

    /**
     * The success answer that handlers extend with their own fields. Like refuse, it is static and
     * package-visible.
     */
    static ObjectNode ok() {
        return GameServer.MAPPER.createObjectNode().put("success", true);
    }

    /**
     * The client rolls back its local change on this answer, so handlers return it before they
     * change any state.
     */
    static ObjectNode refuse(String reason) {
        return GameServer.MAPPER.createObjectNode().put("success", false).put("reason", reason);
    }

    /**
     * Guild services go whole to Guilds by service name. Every other command is keyed as
     * "service:method", and keys not listed here fall through to social, which refuses the ones it
     * does not know. Example: service "crates.crates" with method "open" gives
     * "crates.crates:open" and reaches openCrate.
     */
    ObjectNode run(String service, String method, JsonNode p) {
        if (service.equals("guilds.guilds")) {
            return mGuilds.run(method, p);
        }
        switch (service + ":" + method) {
            case "start.game:load":
                return load();
            case "profile.profile:player_sync":
                return playerSync();
            case "tutorials.tutorials:mark_tutorial_step_as_complete":
                return markStep(p);
            case "tutorials.tutorials:select_starting_item":
                return selectStartingItem(p);
            case "tutorials.tutorials:fight_tutorial_rival":
                // The tutorial fight marks its own step done.
                return markStep(GameServer.MAPPER.createObjectNode().put("step_name", "pvp_complete").put("tutorial_id", 1));
            case "tutorials.tutorials:open_tutorial_mystery_group":
                return openTutorialCrate(p);
            case "tutorials.tutorials:enhance":
                // The tutorial cases reuse the normal handlers with the tutorial flag set, which
                // waives the price.
                return enhance(p, true);
            case "tutorials.tutorials:breed_and_hatch":
                return evolve(p, true);
            case "buildings.buildings:buy":
                return buyBuilding((ObjectNode) p.path("player_building"));
            case "buildings.buildings:place":
            case "props.props:place":
                // Buildings and props share place, and the service name picks which one it
                // handles.
                return place(p, service.startsWith("props"));
            case "buildings.buildings:collect":
                return collect(p);
            case "buildings.buildings:repair":
                return repair(p);
            case "buildings.buildings:upgrade":
                return upgrade(p);
            case "buildings.buildings:upgrade_instantly":
            case "buildings.buildings:construct_instantly":
                // Both finish the running timer. Only upgrade_instantly may also start and finish
                // the next rank when nothing is running.
                return finishInstantly(p, method.startsWith("upgrade"));
            case "buildings.buildings:update_layout":
                return move(s.buildings, p.path("player_building"));
            case "props.props:update_layout":
                return move(s.props, p.path("player_prop"));
            case "buildings.buildings:sell":
                // The table and column name the type row whose soft cost is half refunded.
                return sell(s.buildings, "buildings", "building_id", p.path("player_building_id").asInt());
            case "props.props:sell":
                return sell(s.props, "props", "prop_id", p.path("player_prop_id").asInt());
            case "props.props:buy":
                return buyProp((ObjectNode) p.path("player_prop"));
            case "profile.profile:expand_area":
                return expand(p);
            case "profile.profile:finish_expand":
                return finishExpand();
            case "consumables.consumables:buy":
                return buyConsumable(p, false);
            case "consumables.consumables:buy_and_apply":
                return buyConsumable(p, true);
            case "consumables.consumables:apply":
                return applyConsumable(p.path("consumable_id").asInt());
            case "enemies.enemies:attack_monster_and_buy_reqs":
            case "enemies.enemies:attack_building_and_buy_reqs":
                // Only the method name tells a building job from a monster job.
                return attack(p, method.contains("building"));
            case "enemies.enemies:attack_guild_boss_monster_and_buy_reqs":
            case "enemies.enemies:attack_monster_in_guild_area_and_buy_reqs":
            case "enemies.enemies:attack_building_in_guild_area_and_buy_reqs":
                return mGuilds.attack(p, method);
            case "areas.areas:load_guild_area":
                return mGuilds.loadArea(p);
            case "items.items:select":
                return select(p);
            case "items.items:set_selected_items":
                return setSelected(p);
            case "items.items:activate":
                return activate(p.path("player_inventory_id").asInt());
            case "items.items:activate_multiple":
                // Each stack is deployed whole while the heroes have room: the client sends the
                // stacks that fit and slices only the last one at the limit.
                for (JsonNode id : p.path("player_inventory_ids")) {
                    // Calls activate on the same stack until it refuses: no entry with that unique
                    // id has copies left, or the heroes have reached the level's max_items. The
                    // last refusal is dropped, and the answer is ok either way.
                    boolean deployed = true;
                    while (deployed) {
                        deployed = activate(id.asInt()).path("success").asBoolean();
                    }
                }
                return ok();
            case "crates.crates:buy":
                return buyCrate(p);
            case "crates.crates:open":
                return openCrate(p);
            case "crates.crates:reset":
                return resetCrate(p.path("mystery_group_id").asInt());
            case "enhancement.enhancement:enhance":
                return enhance(p, false);
            case "breedings.breedings:breed_and_hatch":
                return evolve(p, false);
            default:
                return social(service, method, p);
        }
    }

    // Start-up and sync

    private ObjectNode load() {
        // The steps that can change state (load time, expansion, goal unlocks, level progress) all
        // run before the answer is built, so the answer carries their results.
        s.player.put("last_game_load_time", PlayerState.now());
        s.finishExpansion(false);
        // Counted before any goal work, so a goal completed during this load is detected below and
        // gets the popup.
        int completed = s.completedGoals.size();
        // A player with neither active nor completed goals is new and gets goal 1, which unlocks
        // the rest in turn.
        if (s.activeGoals.isEmpty() && s.completedGoals.isEmpty()) {
            unlockGoal(1);
        }
        // Completes level goals reached since the last check, such as goal 4 once the player is
        // level 3.
        progress("level", 0, 0);
        s.goalUpdate(null, null);
        ObjectNode r = GameServer.MAPPER.createObjectNode();
        r.put("static_data_to_load", DATA_VERSION);
        r.put("cdn_url", mCdnUrl);
        r.put("force_data_load", false);
        r.put("asset_index_md5", "");
        r.set("player_buildings", list(s.buildings));
        r.set("player_items", list(s.items));
        // The party as hero objects, in the order the heroes were selected.
        r.set("selected_player_items", selectedItems());
        r.set("player_inventory", list(s.inventory));
        // Each hero gets one skill entry per unit_skill_carriers row whose carrier_id is the
        // hero's item id, and the entry is keyed by that row's id.
        ArrayNode skills = r.putArray("player_unit_skills");
        for (ObjectNode item : s.items) {
            for (JsonNode carrier : data.where("unit_skill_carriers", "carrier_id", item.path("item_id").asInt())) {
                skills.addObject().put("unique_id", carrier.path("id").asInt()).put("player_item_id", item.path("id").asInt())
                        .put("unit_skill_id", carrier.path("unit_skill_id").asInt());
            }
        }
        // Mastery is kept by area id, and the client gets the values as a list.
        r.set("player_area_mastery", list(new ArrayList<ObjectNode>(s.areaMastery.values())));
        ArrayNode freeCrates = r.putArray("player_free_mystery_groups");
        for (Map.Entry<Integer, String> free : s.freeCrates.entrySet()) {
            freeCrates.addObject().put("mystery_group_id", free.getKey()).put("time_updated", free.getValue());
        }
        // A set is listed once boxGiftsLeft holds a draw list for it, that is, once a set crate
        // has drawn from it and it has not been reset since.
        ArrayNode sets = r.putArray("player_mystery_group_sets");
        for (Integer set : s.boxGiftsLeft.keySet()) {
            sets.addObject().put("mystery_group_set_id", set);
        }
        r.set("player_props", list(s.props));
        r.set("player_map", s.playerMap);
        // The tutorial state goes out as a one-element array.
        r.putArray("player_tutorial").add(s.tutorial);
        r.set("goal_chains", list(s.goalChains));
        r.putArray("goal_completed").addAll(ids(s.completedGoals));
        r.set("requesters", players(s.requesters, false));
        // Referrals are the other players whose referred_by equals this player's id. Their count
        // is stored back on the player as num_referrals.
        List<String> referrals = new ArrayList<String>();
        for (ObjectNode other : s.others.values()) {
            if (other.path("referred_by").asText().equals(s.player.path("id").asText())) {
                referrals.add(other.path("id").asText());
            }
        }
        r.set("referrals", players(referrals, true));
        s.player.put("num_referrals", referrals.size());
        r.set("neighbors", players(s.neighbors, true));
        // The game data changes go as the JSON text of an empty list, not as an array node.
        r.put("game_data_changes", "[]");
        r.put("shared_game_properties", mSharedGameProperties);
        // The MD5 is taken over exactly the text sent beside it.
        r.put("shared_game_properties_md5", SignatureGenerator.getInstance().generateMd5(mSharedGameProperties));
        r.put("target_fps", 30);
        r.putObject("newspaper").putArray("feed");
        r.putObject("user").put("player_id", s.player.path("id").asText()).put("country_code", "US");
        r.put("bank_upgrade_finished", false);
        ObjectNode popups = r.putObject("startup_popups");
        popups.set("mystery_group_items", ids(s.startupCrates));
        if (s.completedGoals.size() > completed) {
            // A goal that this load completed is shown once the map is up.
            popups.putArray("popup_names").add("goal_complete");
        }
        if (s.guild != null) {
            r.set("guild", mGuilds.details());
        }
        // The lockbox event, the player's cooldown and the reward table. The event's start is
        // always a day before now, so it is running at every load.
        r.set("current_lockbox_event", lockboxEvent());
        r.putObject("player_lockbox_event").put("time_lockbox_unlockable", s.lockboxUnlockable);
        r.set("lockbox_reward", lockboxRewards());
        // Leaderboard rewards are listed only while lockboxLeaderboard is set.
        if (s.lockboxLeaderboard) {
            ArrayNode rewards = r.putArray("leaderboard_rewards");
            rewards.addObject().put("max_rank", 1).put("reward_type_id", 10013).put("reward_description", "Three Iron Lockboxes");
            rewards.addObject().put("max_rank", 3).put("reward_type_id", 10013).put("reward_description", "One Iron Lockbox");
        }
        r.set("commerce_products", commerceProducts());
        r.set("starter_pack", starterPack());
        // Shown until redeem marks the player as a spender (is_spender 1).
        r.put("show_starter_pack", s.player.path("is_spender").asInt() != 1);
        return r;
    }

    /**
     * The periodic sync reports whether an expansion finished and sends the map, allies, wall,
     * products and leaderboard again. It checks level goals last.
     */
    private ObjectNode playerSync() {
        ObjectNode r = GameServer.MAPPER.createObjectNode();
        r.put("hood_expansion_finished", s.finishExpansion(false));
        r.set("player_map", s.playerMap);
        r.set("neighbors", players(s.neighbors, true));
        r.set("requesters", players(s.requesters, false));
        r.putObject("newspaper").putArray("feed");
        r.set("player_wall_posts", wall(s.player.path("id").asText()));
        r.set("commerce_products", commerceProducts());
        r.set("leaderboard", leaderboard());
        r.putArray("achievement_ids");
        progress("level", 0, 0);
        return r;
    }

    private ObjectNode markStep(JsonNode p) {
        // The step is recorded both in the tutorial node that the client gets and in
        // stepsCompleted.
        String step = p.path("step_name").asText();
        ((ObjectNode) s.tutorial.get("steps_completed")).put(step, 1);
        s.stepsCompleted.add(step);
        // The main tutorial (id 1) ends on either of its two building steps.
        if (p.path("tutorial_id").asInt() == 1 && (step.equals("building_finish") || step.equals("building_gold"))) {
            s.tutorial.put("is_complete", 1);
            s.player.put("is_main_tutorial_complete", true);
        }
        return ok();
    }

    private ObjectNode selectStartingItem(JsonNode p) {
        // The start-item row names the hero to create, and an unknown id refuses before anything
        // is created.
        JsonNode start = data.row("tutorial_start_items", p.path("tutorial_start_item_id").asInt());
        if (start == null) {
            return refuse("UNKNOWN_ITEM");
        }
        ObjectNode item = s.addItem(start.path("item_id").asInt());
        // The new hero joins the party unless it is already in it.
        if (!s.selected.contains(item.path("id").asInt())) {
            s.selected.add(item.path("id").asInt());
        }
        // The choice marks its own step done, as the tutorial crate and fight do theirs.
        ObjectNode r = markStep(GameServer.MAPPER.createObjectNode().put("step_name", "init").put("tutorial_id", 1));
        r.set("player_item", item);
        return r;
    }

    // Hood: buildings, props, expansion

    /** Pays a game data row's price: its soft currency cost, or its hard currency cost when it has none. */
    private boolean payPrice(JsonNode row, int quantity) {
        // A row with a positive soft cost is paid in coins, and any other row in gold, which
        // charges nothing at a hard cost of 0. Example: soft 0, hard 10 and quantity 1 pays 10
        // gold.
        String type = row.path("soft_currency_cost").asInt() > 0 ? "soft_currency" : "hard_currency";
        return pay(type, row.path(type + "_cost").asInt() * quantity);
    }

    /**
     * Takes the amount only when the balance covers it, so a refusal leaves the currency
     * unchanged.
     */
    boolean pay(String type, int amount) {
        if (s.currency(type) < amount) {
            return false;
        }
        s.addCurrency(type, -amount);
        return true;
    }

    private ObjectNode buyBuilding(ObjectNode building) {
        // Only store buildings (in_store not 0) can be bought. Others give UNKNOWN_BUILDING, like
        // unknown ids.
        JsonNode row = data.row("buildings", building.path("building_id").asInt());
        if (row == null || row.path("in_store").asInt() == 0) {
            return refuse("UNKNOWN_BUILDING");
        }
        // Counts the copies of this building already owned. The purchase is refused before any
        // payment at max_ownable copies or below unlock_level.
        int owned = 0;
        for (ObjectNode other : s.buildings) {
            owned += other.path("building_id").asInt() == row.path("id").asInt() ? 1 : 0;
        }
        if (s.player.path("level").asInt() < row.path("unlock_level").asInt() || owned >= row.path("max_ownable").asInt()) {
            return refuse("NOT_AVAILABLE");
        }
        if (!payPrice(row, 1)) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        // From the client's request only the position is kept; the type comes from the game row.
        // addBuilding gets false here and true when placing from the inventory.
        ObjectNode created = s.addBuilding(position(building, GameServer.MAPPER.createObjectNode().put("building_id", row.path("id").asInt())), false);
        ObjectNode r = ok();
        r.set("player_building", created);
        return r;
    }

    private ObjectNode buyProp(ObjectNode prop) {
        JsonNode row = data.row("props", prop.path("prop_id").asInt());
        // Props have no ownership cap, only an unlock level.
        if (row == null || s.player.path("level").asInt() < row.path("unlock_level").asInt()) {
            return refuse("NOT_AVAILABLE");
        }
        if (!payPrice(row, 1)) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        ObjectNode r = ok();
        r.set("player_prop", addProp(position(prop, GameServer.MAPPER.createObjectNode().put("prop_id", row.path("id").asInt()))));
        return r;
    }

    /**
     * Gives the prop the next id from the state and the owner's id, then adds it to the player's
     * props.
     */
    private ObjectNode addProp(ObjectNode prop) {
        prop.put("id", s.nextId());
        prop.put("player_id", s.player.path("id").asText());
        s.props.add(prop);
        return prop;
    }

    /**
     * Copies a position onto the target and returns the target. Missing coordinates become 0 and a
     * missing direction becomes SE. It builds new objects and moves existing ones in place.
     */
    private static ObjectNode position(JsonNode from, ObjectNode to) {
        to.put("iso_x", from.path("iso_x").asInt());
        to.put("iso_y", from.path("iso_y").asInt());
        to.put("iso_direction", from.path("iso_direction").asText("SE"));
        return to;
    }

    /** Places a building or prop from the inventory. */
    private ObjectNode place(JsonNode p, boolean prop) {
        // The type name builds the field names: prop_id and player_prop, or building_id and
        // player_building.
        String type = prop ? "prop" : "building";
        int typeId = p.path(type + "_id").asInt();
        // Each placement uses up one inventory copy, and with none left nothing is placed.
        if (s.inventory(type, typeId).path("quantity").asInt() <= 0) {
            return refuse("NOT_IN_INVENTORY");
        }
        s.addInventory(type, typeId, -1);
        ObjectNode placed = position(p, GameServer.MAPPER.createObjectNode().put(type + "_id", typeId));
        ObjectNode r = ok();
        r.set("player_" + type, prop ? addProp(placed) : s.addBuilding(placed, true));
        return r;
    }

    /**
     * Finds the object by its own id (not its type id) and overwrites its position in place.
     */
    private ObjectNode move(List<ObjectNode> list, JsonNode moved) {
        ObjectNode object = s.find(list, moved.path("id").asInt());
        if (object == null) {
            return refuse("UNKNOWN_OBJECT");
        }
        position(moved, object);
        return ok();
    }

    /**
     * Removes the object first, then refunds half the type's soft cost, rounded down. A cost of 75
     * earns 37, and a gold-priced one earns 0.
     */
    private ObjectNode sell(List<ObjectNode> list, String table, String column, int id) {
        ObjectNode object = s.find(list, id);
        if (object == null) {
            return refuse("UNKNOWN_OBJECT");
        }
        list.remove(object);
        int earned = data.row(table, object.path(column).asInt()).path("soft_currency_cost").asInt() / 2;
        s.addCurrency("soft_currency", earned);
        return ok().put("soft_currency_earned", earned);
    }

    /**
     * Collects a finished building's harvest, which the client reads from its generated values: less
     * than the full output when the building was robbed. The next production is whole again and the
     * building back at full health, as the client shows it.
     */
    private ObjectNode collect(JsonNode p) {
        ObjectNode building = s.find(s.buildings, p.path("player_building_id").asInt());
        if (building == null) {
            return refuse("UNKNOWN_OBJECT");
        }
        JsonNode row = data.row("buildings", building.path("building_id").asInt());
        // Production is ready base_hours_to_output after it started: 0.5 hours is 1,800,000 ms.
        // The construction or last upgrade must also be finished (builtAt).
        long ready = PlayerState.millis(building.path("time_last_production_started").asText()) + (long) (row.path("base_hours_to_output").asDouble() * 3600000L);
        if (System.currentTimeMillis() < ready || System.currentTimeMillis() < builtAt(building, row)) {
            return refuse("NOT_READY");
        }
        // The harvest that the client generated is paid as it is. A unit output is paid as
        // experience, and other types under their own name.
        int amount = building.path("generated_player_building_values").path("actual_harvest_quantity").asInt();
        String type = row.path("output_type").asText();
        s.give(type.equals("unit") ? "experience" : type, 0, amount);
        // Production restarts now, health is restored and the next harvest is reset to full. The
        // collection then counts for the collect goals of this building.
        building.put("time_last_production_started", PlayerState.now());
        building.put("current_health", building.path("max_health").asInt());
        fullHarvest(building, row);
        progress("collect", row.path("id").asInt(), 1);
        return ok().put("quantity_collected", amount);
    }

    /** Sets the building's next harvest to its full output: its rank's output, or the base quantity at rank 1. */
    private void fullHarvest(ObjectNode building, JsonNode row) {
        // Rank 1, or a rank with no upgrade row, uses the base quantity.
        JsonNode upgrade = upgradeRow(building.path("building_id").asInt(), building.path("upgrade_rank").asInt());
        ((ObjectNode) building.get("generated_player_building_values")).put("actual_harvest_quantity",
                upgrade != null && building.path("upgrade_rank").asInt() > 1 ? upgrade.path("output").asInt() : row.path("base_output_qty").asInt());
    }

    /** Repairs a damaged building to its full health, for free as the client does it. */
    private ObjectNode repair(JsonNode p) {
        ObjectNode building = s.find(s.buildings, p.path("player_building_id").asInt());
        if (building == null) {
            return refuse("UNKNOWN_OBJECT");
        }
        building.put("current_health", building.path("max_health").asInt());
        return ok();
    }

    /**
     * The upgrade row of one rank of a building. Null when the building has no such rank, which
     * ends its upgrades.
     */
    private JsonNode upgradeRow(int buildingId, int rank) {
        for (JsonNode upgrade : data.where("building_upgrades", "building_id", buildingId)) {
            if (upgrade.path("upgrade_rank").asInt() == rank) {
                return upgrade;
            }
        }
        return null;
    }

    /** When construction or the last upgrade ends: construction takes the building's hours, an upgrade its rank's time. */
    private long builtAt(JsonNode building, JsonNode row) {
        JsonNode upgrade = upgradeRow(building.path("building_id").asInt(), building.path("upgrade_rank").asInt());
        // Example: rank 2 with upgrade_time 1.5 ends 5,400,000 ms after
        // time_last_construction_started. Rank 1 uses hours_to_construct.
        double hours = building.path("upgrade_rank").asInt() > 1 && upgrade != null ? upgrade.path("upgrade_time").asDouble() : row.path("hours_to_construct").asDouble();
        return PlayerState.millis(building.path("time_last_construction_started").asText()) + (long) (hours * 3600000L);
    }

    private ObjectNode upgrade(JsonNode p) {
        ObjectNode building = s.find(s.buildings, p.path("player_building_id").asInt());
        if (building == null) {
            return refuse("UNKNOWN_OBJECT");
        }
        JsonNode row = data.row("buildings", building.path("building_id").asInt());
        // The next rank must exist and the current construction or upgrade must be done before
        // another upgrade starts.
        JsonNode next = upgradeRow(row.path("id").asInt(), building.path("upgrade_rank").asInt() + 1);
        if (next == null || System.currentTimeMillis() < builtAt(building, row)) {
            return refuse("CANNOT_UPGRADE");
        }
        if (!pay("soft_currency", next.path("cost").asInt())) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        // The rank rises at once, but construction restarts now and production starts only when
        // the upgrade ends. Collect and the next upgrade therefore both wait out the upgrade time.
        building.put("upgrade_rank", next.path("upgrade_rank").asInt());
        fullHarvest(building, row);
        building.put("time_last_construction_started", PlayerState.now());
        building.put("time_last_production_started", PlayerState.date(System.currentTimeMillis() + (long) (next.path("upgrade_time").asDouble() * 3600000L)));
        // Amount 0 because upgrade goals compare the highest rank owned instead of counting.
        progress("upgrade", row.path("id").asInt(), 0);
        ObjectNode r = ok();
        r.set("player_building", building);
        return r;
    }

    /**
     * Finishes the running construction or upgrade for gold: the hours left at the shared price
     * of 5 an hour, rounded up. With nothing running, an instant upgrade takes the next rank at
     * once for its whole upgrade time.
     */
    private ObjectNode finishInstantly(JsonNode p, boolean upgrade) {
        ObjectNode building = s.find(s.buildings, p.path("player_building_id").asInt());
        if (building == null) {
            return refuse("UNKNOWN_OBJECT");
        }
        JsonNode row = data.row("buildings", building.path("building_id").asInt());
        // Milliseconds left on the current construction or upgrade; zero or less when it is done.
        long left = builtAt(building, row) - System.currentTimeMillis();
        JsonNode next = upgradeRow(row.path("id").asInt(), building.path("upgrade_rank").asInt() + 1);
        if (left <= 0 && (!upgrade || next == null)) {
            return refuse("NOTHING_TO_FINISH");
        }
        // Worked price: 90 minutes left is 5,400,000 ms, which is 1.5 hours at 5 gold, rounded up
        // to 8. With nothing left, the next rank's whole upgrade_time is priced instead.
        long hours = left > 0 ? left : (long) (next.path("upgrade_time").asDouble() * 3600000L);
        if (!pay("hard_currency", (int) Math.ceil(hours / 3600000.0 * 5.0))) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        // Running work is finished by moving its start back by the time left, so builtAt now gives
        // the present moment.
        if (left > 0) {
            building.put("time_last_construction_started", PlayerState.date(PlayerState.millis(building.path("time_last_construction_started").asText()) - left));
        } else {
            // With nothing running, the next rank is dated as if it had started its whole upgrade
            // time ago, so it counts as finished at once.
            building.put("upgrade_rank", next.path("upgrade_rank").asInt());
            fullHarvest(building, row);
            building.put("time_last_construction_started", PlayerState.date(System.currentTimeMillis() - hours));
            progress("upgrade", row.path("id").asInt(), 0);
        }
        building.put("time_last_production_started", PlayerState.now());
        ObjectNode r = ok();
        r.set("player_building", building);
        return r;
    }

    private ObjectNode expand(JsonNode p) {
        // expansion_map holds rows of plot states, indexed by y and then x.
        JsonNode map = s.playerMap.path("expansion_map");
        int x = p.path("x").asInt();
        int y = p.path("y").asInt();
        JsonNode row = map.path(y);
        // A plot for sale (2) can be bought, one at a time; it is 0 while it expands.
        if (row.path(x).asInt() != 2 || !s.playerMap.path("time_expansion_started").asText("").isEmpty()) {
            return refuse("CANNOT_EXPAND");
        }
        // The price is the coin cost in the map's next_hometown_expansion.
        if (!pay("soft_currency", s.playerMap.path("next_hometown_expansion").path("soft_currency_cost").asInt())) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        ((ArrayNode) row).set(x, GameServer.MAPPER.getNodeFactory().numberNode(0));
        // finishExpand reads this start time to price the remaining wait.
        s.playerMap.put("time_expansion_started", PlayerState.now());
        ObjectNode r = ok();
        r.set("player_map", s.playerMap);
        return r;
    }

    private ObjectNode finishExpand() {
        // Time left is the start plus minutes_to_complete, minus now. Worked price: 30 minutes
        // left is 2.5 hours at 5 gold, rounded up to 3, and a timer that has run out costs 0.
        long left = PlayerState.millis(s.playerMap.path("time_expansion_started").asText(null))
                + s.playerMap.path("next_hometown_expansion").path("minutes_to_complete").asLong() * 60000L - System.currentTimeMillis();
        // Refused when no expansion is running or the gold does not cover the price.
        if (s.playerMap.path("time_expansion_started").asText("").isEmpty() || !pay("hard_currency", (int) Math.ceil(Math.max(left, 0) / 3600000.0 * 5.0))) {
            return refuse("CANNOT_FINISH");
        }
        s.finishExpansion(true);
        ObjectNode r = ok();
        r.set("player_map", s.playerMap);
        return r;
    }

    // Consumables

    private ObjectNode buyConsumable(JsonNode p, boolean apply) {
        JsonNode row = data.row("consumables", p.path("consumable_id").asInt());
        // A missing, zero or negative quantity counts as 1.
        int quantity = Math.max(p.path("quantity").asInt(1), 1);
        if (row == null) {
            return refuse("UNKNOWN_CONSUMABLE");
        }
        // Consumables are priced in gold only, times the quantity.
        if (!pay("hard_currency", row.path("hard_currency_cost").asInt() * quantity)) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        s.addInventory("consumable", row.path("id").asInt(), quantity);
        // Buy-and-apply uses one of the copies just bought and answers as apply does.
        if (apply) {
            return applyConsumable(row.path("id").asInt());
        }
        ObjectNode r = ok();
        r.set("player_inventory", s.inventory("consumable", row.path("id").asInt()));
        return r;
    }

    /** Uses one owned consumable: energy and stamina potions add their value. */
    private ObjectNode applyConsumable(int consumableId) {
        JsonNode row = data.row("consumables", consumableId);
        if (row == null || s.inventory("consumable", consumableId).path("quantity").asInt() <= 0) {
            return refuse("NOT_IN_INVENTORY");
        }
        s.addInventory("consumable", consumableId, -1);
        // The consumable's type names the resource given, and its value is the amount.
        s.give(row.path("type").asText(), 0, row.path("value").asInt());
        ObjectNode r = ok();
        r.set("player_inventory", s.inventory("consumable", consumableId));
        return r;
    }

    // Jobs

    /**
     * An attack on an enemy or a PVE building: spends the target's energy, gives its experience,
     * and on a kill its coins, the loot that the client rolled, goal progress and area mastery.
     */
    private ObjectNode attack(JsonNode p, boolean building) {
        // active holds the target: building_id for a building job, enemy_id for a monster.
        JsonNode active = p.path("active");
        JsonNode target = building ? data.row("buildings", active.path("building_id").asInt()) : data.row("enemies", active.path("enemy_id").asInt());
        if (target == null) {
            return refuse("UNKNOWN_TARGET");
        }
        // A building job's energy price and experience come from the client's parameters, and a
        // monster's from its enemies row.
        int cost = building ? p.path("energy_required").asInt() : target.path("energy_cost").asInt();
        int energy = s.resource("energy");
        if (energy < cost) {
            return refuse("NOT_ENOUGH_ENERGY");
        }
        s.setResource("energy", energy - cost);
        s.addExperience(building ? p.path("experience_reward").asInt() : target.path("experience_payout").asInt());
        // Coins, the kill stat, loot, mastery and goal progress are given only for a kill.
        if (p.path("did_kill_target").asBoolean()) {
            s.addCurrency("soft_currency", target.path("soft_currency_payout").asInt());
            s.player.put("stat_enemies_killed", s.player.path("stat_enemies_killed").asInt() + 1);
            // Each loot that the client rolled is given only if droppable confirms it; the others
            // are skipped without a refusal.
            for (JsonNode loot : p.path("item_rewards")) {
                if (droppable(target.path("id").asInt(), loot)) {
                    s.give(loot.path("loot_type").asText(), loot.path("loot_id").asInt(), loot.path("quantity").asInt());
                }
            }
            mastery(p.path("area_id").asInt());
            progress(building ? "killbuilding" : "killenemy", target.path("id").asInt(), 1);
        }
        // A positive lockbox_change adds one lockbox (item 10013), whether or not the target was
        // killed.
        if (p.path("lockbox_change").asInt() > 0) {
            s.addItem(10013);
        }
        // The experience may have raised the level, so level goals are checked last.
        progress("level", 0, 0);
        return ok();
    }

    /** Whether the target's loot groups (its loot_group_locations other than streak prizes) hold this loot, at most in this quantity. */
    private boolean droppable(int targetId, JsonNode reward) {
        // Scans every loot group placed on the target and skips the streak locations. Example: a
        // reward of 2 of an item passes where a group lists that item at quantity 3, but not where
        // it lists quantity 1.
        for (JsonNode location : data.where("loot_group_locations", "source_id", targetId)) {
            for (JsonNode loot : data.where("loots", "loot_group_id", location.path("loot_group_id").asInt())) {
                if (!location.path("action_type").asText().startsWith("streak") && loot.path("loot_type").asText().equals(reward.path("loot_type").asText())
                        && loot.path("loot_id").asInt() == reward.path("loot_id").asInt() && reward.path("quantity").asInt() <= loot.path("quantity").asInt()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void mastery(int areaId) {
        // The first kill in an area creates its mastery record at level 1 with no kills.
        ObjectNode mastery = s.areaMastery.get(areaId);
        if (mastery == null) {
            mastery = GameServer.MAPPER.createObjectNode();
            mastery.put("_explicitType", "PlayerAreaMastery");
            mastery.put("id", s.nextId());
            mastery.put("player_id", s.player.path("id").asText());
            mastery.put("area_id", areaId);
            mastery.put("mastery_level", 1);
            mastery.put("num_completed_enemies", 0);
            s.areaMastery.put(areaId, mastery);
        }
        // As the client counts it: the level worked on (from 1) and its kills, which start again at
        // 0 on the next level; the last level stays full once mastered.
        int level = mastery.path("mastery_level").asInt();
        // Only the reward row of the level being worked on counts a kill, and only while it is
        // below its target, so a mastered last level stops counting.
        for (JsonNode reward : data.where("area_mastery_rewards", "area_id", areaId)) {
            int needed = reward.path("num_enemies_to_master").asInt();
            if (reward.path("mastery_level").asInt() == level && mastery.path("num_completed_enemies").asInt() < needed) {
                mastery.put("num_completed_enemies", mastery.path("num_completed_enemies").asInt() + 1);
                mastery.put("num_total_enemies", needed);
                // Still below the target, so this kill is done.
                if (mastery.path("num_completed_enemies").asInt() < needed) {
                    break;
                }
                // Reaching the target moves to the next level, when a row for it exists, and
                // restarts the count; otherwise the level stays full. Example: with 5 kills needed
                // at level 1, the fifth kill moves to level 2 at 0.
                for (JsonNode next : data.where("area_mastery_rewards", "area_id", areaId)) {
                    if (next.path("mastery_level").asInt() == level + 1) {
                        mastery.put("mastery_level", level + 1);
                        mastery.put("num_completed_enemies", 0);
                        mastery.put("num_total_enemies", next.path("num_enemies_to_master").asInt());
                    }
                }
                // Then the finished level's rewards are paid: its reward type, experience, coins,
                // fight currency and skill points.
                s.give(reward.path("area_mastery_reward_type").asText(), reward.path("area_mastery_reward_id").asInt(), reward.path("area_mastery_reward_quantity").asInt());
                s.addExperience(reward.path("area_mastery_experience_reward").asInt());
                s.addCurrency("soft_currency", reward.path("area_mastery_soft_currency_reward").asInt());
                s.addCurrency("fight_currency", reward.path("area_mastery_fight_currency_reward").asInt());
                s.give("skill_point", 0, reward.path("area_mastery_skill_point_reward").asInt());
            }
        }
    }

    // Goals

    private void goal(int id, String name, String type, String targetType, int targetId, int areaId, int required, int coins, int[] unlocks) {
        // A goal template with one requirement and one coin reward. The requirement reuses the
        // goal's id, and num_required and required_value both hold the count.
        ObjectNode goal = GameServer.MAPPER.createObjectNode();
        goal.put("id", id);
        goal.put("goal_id", id);
        goal.put("name", name);
        goal.put("icon", "goal_" + id);
        goal.put("body_text", name + ".");
        goal.put("completion_text", "Well done!");
        goal.put("female_completion_text", "Well done!");
        goal.put("character_icon", "mascot");
        goal.put("is_clicked", false);
        goal.put("goal_chain_id", 0);
        goal.put("start_date", "");
        goal.put("duration_hours", 0);
        ObjectNode requirement = goal.putArray("requirements").addObject();
        requirement.put("id", id);
        requirement.put("goal_id", id);
        requirement.put("type", type);
        requirement.put("target_type", targetType);
        requirement.put("target_id", targetId);
        requirement.put("area_id", areaId);
        requirement.put("num_required", required);
        requirement.put("required_value", required);
        requirement.put("num_completed", 0);
        requirement.put("is_completed", false);
        requirement.put("name", name);
        requirement.put("description", name);
        goal.putArray("rewards").addObject().put("type", "soft_currency").put("type_id", 0).put("quantity", coins);
        mGoals.put(id, goal);
        mUnlocks.put(id, unlocks);
    }

    private void unlockGoal(int id) {
        // A deep copy, so the player's counts never change the template in mGoals.
        ObjectNode goal = mGoals.get(id).deepCopy();
        s.activeGoals.put(id, goal);
        s.goalUpdate("new_goals", goal);
        // A level goal that is already reached completes here: unlocking goal 4 for a player at
        // level 3 completes it at once.
        progress("level", 0, 0);
    }

    /** Counts progress on active goals; "level" and "upgrade" requirements compare the state instead of counting. */
    void progress(String type, int targetId, int amount) {
        // Works on a snapshot because completing a goal unlocks others, which runs progress again
        // and can add or remove active goals.
        for (ObjectNode goal : new ArrayList<ObjectNode>(s.activeGoals.values())) {
            if (s.activeGoals.get(goal.path("id").asInt()) != goal) {
                // completed meanwhile, by the progress that a goal unlocked on the way counted
                continue;
            }
            boolean complete = true;
            for (JsonNode requirement : goal.path("requirements")) {
                ObjectNode r = (ObjectNode) requirement;
                // A requirement matches on its type and on its target, and target 0 matches any
                // target.
                if (r.path("type").asText().equals(type) && (r.path("target_id").asInt() == 0 || r.path("target_id").asInt() == targetId)) {
                    // level takes the player's level and upgrade the highest rank owned of the
                    // target; other types add the amount. Example: goal 3 needs 3 kills of enemy
                    // 4, so the third kill makes 3 of 3 and completes it.
                    int done = type.equals("level") ? s.player.path("level").asInt()
                            : type.equals("upgrade") ? highestRank(targetId) : r.path("num_completed").asInt() + amount;
                    // The count is capped at the requirement.
                    r.put("num_completed", Math.min(done, r.path("num_required").asInt()));
                    r.put("is_completed", done >= r.path("num_required").asInt());
                    s.goalUpdate(null, null);
                }
                // Requirements that did not match keep their earlier state, and the goal completes
                // only when all of them are done.
                complete &= r.path("is_completed").asBoolean();
            }
            if (complete) {
                // A completed goal moves to completedGoals, pays its rewards and then unlocks its
                // followers, which may complete in turn.
                s.activeGoals.remove(goal.path("id").asInt());
                s.completedGoals.add(goal.path("id").asInt());
                for (JsonNode reward : goal.path("rewards")) {
                    s.give(reward.path("type").asText(), reward.path("type_id").asInt(), reward.path("quantity").asInt());
                }
                s.goalUpdate("completed_goals", goal);
                for (int next : mUnlocks.getOrDefault(goal.path("id").asInt(), new int[0])) {
                    unlockGoal(next);
                }
            }
        }
    }

    /**
     * The highest upgrade rank among the player's copies of a building; 0 when none is owned.
     */
    private int highestRank(int buildingId) {
        int rank = 0;
        for (ObjectNode building : s.buildings) {
            rank = building.path("building_id").asInt() == buildingId ? Math.max(rank, building.path("upgrade_rank").asInt()) : rank;
        }
        return rank;
    }

    // Heroes: party, reserve, enhance, evolve

    private ArrayNode selectedItems() {
        ArrayNode selected = GameServer.MAPPER.createArrayNode();
        // Maps the party ids to hero objects, in the order they were selected.
        for (int id : s.selected) {
            selected.add(s.find(s.items, id));
        }
        return selected;
    }

    private int partySize() {
        JsonNode group = data.row("item_groups", s.itemGroup);
        // The party's capacity comes from the item_groups row of the player's itemGroup, and is 3
        // when that row does not exist.
        return group == null ? 3 : group.path("capacity").asInt();
    }

    private ObjectNode select(JsonNode p) {
        int id = p.path("player_item_id").asInt();
        if (s.find(s.items, id) == null) {
            return refuse("UNKNOWN_ITEM");
        }
        if (s.selected.contains(id)) {
            return refuse("ITEM_ALREADY_SELECTED");
        }
        // A full party refuses a single selection; setSelected replaces the whole party instead.
        if (s.selected.size() >= partySize()) {
            return refuse("PARTY_FULL");
        }
        s.selected.add(id);
        return ok();
    }

    private ObjectNode setSelected(JsonNode p) {
        List<Integer> ids = new ArrayList<Integer>();
        // An unknown hero refuses the whole request before the party changes. Duplicates and
        // heroes past the capacity are dropped: with capacity 3, the ids 5, 5, 6, 7, 8 keep 5, 6
        // and 7.
        for (JsonNode id : p.path("player_item_ids")) {
            if (s.find(s.items, id.asInt()) == null) {
                return refuse("UNKNOWN_ITEM");
            }
            if (!ids.contains(id.asInt()) && ids.size() < partySize()) {
                ids.add(id.asInt());
            }
        }
        s.selected.clear();
        s.selected.addAll(ids);
        ObjectNode r = ok();
        ArrayNode selected = r.putArray("player_items_selected");
        for (int id : ids) {
            selected.addObject().put("player_item_id", id);
        }
        return r;
    }

    /** Deploys one reserve (inventory) hero into the player's heroes. */
    private ObjectNode activate(int inventoryId) {
        for (ObjectNode entry : s.inventory) {
            // A stack matches by its unique id and must be a hero stack with copies left.
            if (entry.path("unique_id").asInt() == inventoryId && entry.path("type").asText().equals("item") && entry.path("quantity").asInt() > 0) {
                // The number of heroes is capped by max_items in the row for the player's level.
                if (s.items.size() >= data.level(s.player.path("level").asInt()).path("max_items").asInt()) {
                    return refuse("TOO_MANY_ITEMS");
                }
                // One copy leaves the reserve and becomes a new hero.
                s.addInventory("item", entry.path("type_id").asInt(), -1);
                s.addItem(entry.path("type_id").asInt());
                return ok();
            }
        }
        return refuse("NOT_IN_INVENTORY");
    }

    /**
     * Feeds heroes and inventory items to a hero: each material gives 20 experience per rarity,
     * and the hero's enhancement level and stats follow the enhancement_stats rows of its rarity.
     * The price is the client's: base coefficient x base level + material coefficient x each
     * material's level and each inventory quantity. The tutorial enhance gives one level free.
     */
    private ObjectNode enhance(JsonNode p, boolean tutorial) {
        ObjectNode base = s.find(s.items, p.path("base_player_item_id").asInt());
        if (base == null) {
            return refuse("UNKNOWN_ITEM");
        }
        JsonNode baseRow = data.row("items", base.path("item_id").asInt());
        int experience = 0;
        // Worked price: base level 2 is 200, material heroes at levels 1 and 0 add 50, and 3
        // inventory copies add 150, for 400 in all.
        int cost = 100 * base.path("enhancement_level").asInt();
        List<ObjectNode> materials = new ArrayList<ObjectNode>();
        for (JsonNode id : p.path("material_player_item_ids")) {
            ObjectNode material = s.find(s.items, id.asInt());
            // The base cannot feed itself, and each material must be a hero the player has.
            if (material == null || material == base) {
                return refuse("UNKNOWN_ITEM");
            }
            materials.add(material);
            // Material heroes give 20 experience per rarity, so a rarity 3 hero gives 60.
            experience += 20 * data.row("items", material.path("item_id").asInt()).path("rarity").asInt();
            cost += 50 * material.path("enhancement_level").asInt();
        }
        Map<ObjectNode, Integer> used = new LinkedHashMap<ObjectNode, Integer>();
        // The inventory map goes from unique id (as text) to quantity. The last entry with that id
        // wins, and too few copies refuses.
        java.util.Iterator<Map.Entry<String, JsonNode>> fields = p.path("player_inventory_items").fields();
        while (fields.hasNext()) {
            Map.Entry<String, JsonNode> field = fields.next();
            ObjectNode entry = null;
            for (ObjectNode candidate : s.inventory) {
                entry = candidate.path("unique_id").asText().equals(field.getKey()) ? candidate : entry;
            }
            if (entry == null || entry.path("quantity").asInt() < field.getValue().asInt()) {
                return refuse("NOT_IN_INVENTORY");
            }
            used.put(entry, field.getValue().asInt());
            // Inventory copies count as rarity 1 at least.
            experience += 20 * field.getValue().asInt() * Math.max(data.row("items", entry.path("type_id").asInt()).path("rarity").asInt(), 1);
            cost += 50 * field.getValue().asInt();
        }
        // All checks come before payment and deletions, so a refusal changes nothing.
        if (!tutorial && !pay("soft_currency", cost)) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        ObjectNode r = ok();
        ArrayNode deleted = r.putArray("deleted_player_items");
        for (ObjectNode material : materials) {
            s.deleteItem(material);
            deleted.add(material);
        }
        for (Map.Entry<ObjectNode, Integer> entry : used.entrySet()) {
            s.addInventory("item", entry.getKey().path("type_id").asInt(), -entry.getValue());
        }
        int rarity = baseRow.path("rarity").asInt();
        int total = base.path("enhancement_experience").asInt() + experience;
        if (tutorial) {
            // The tutorial lifts the total to the next level's threshold, so the hero rises at
            // least one level.
            total = Math.max(total, stat(rarity, base.path("enhancement_level").asInt() + 1).path("experience_total").asInt());
        }
        int level = base.path("enhancement_level").asInt();
        int maxLevel = data.row("rarities", rarity).path("max_enhancement_level").asInt();
        // Levels rise while the total reaches the next threshold, up to the rarity's max. A
        // missing stat row has the threshold Integer.MAX_VALUE, which stops the climb.
        while (level < maxLevel && total >= stat(rarity, level + 1).path("experience_total").asInt()) {
            level++;
        }
        JsonNode stat = stat(rarity, level);
        base.put("enhancement_experience", total);
        base.put("enhancement_level", level);
        // The share of the way from this level's threshold to the next: thresholds 100 and 300
        // with a total of 200 give 0.5, and the max level gives 0. The divisor is at least 1.
        base.put("enhancement_progress", level >= maxLevel ? 0.0
                : (double) (total - stat.path("experience_total").asInt()) / Math.max(stat(rarity, level + 1).path("experience_total").asInt() - stat.path("experience_total").asInt(), 1));
        // Bonuses are the hero's base stats times the part of the multiplier above 1: attack 40 at
        // multiplier 1.5 gives 20.
        base.put("bonus_attack", (int) (baseRow.path("attack").asInt() * (stat.path("multiplier").asDouble() - 1)));
        base.put("bonus_defense", (int) (baseRow.path("defense").asInt() * (stat.path("multiplier").asDouble() - 1)));
        s.changedItem(base);
        r.set("player_item", base);
        return r;
    }

    /**
     * The enhancement_stats row for a rarity and level. When none exists, it returns a row whose
     * threshold no total reaches and which adds no bonus.
     */
    private JsonNode stat(int rarity, int level) {
        for (JsonNode row : data.where("enhancement_stats", "type_id", rarity)) {
            if (row.path("level").asInt() == level) {
                return row;
            }
        }
        return GameServer.MAPPER.createObjectNode().put("experience_total", Integer.MAX_VALUE).put("multiplier", 1.0);
    }

    /**
     * Breeds two heroes into the breeding's hero, paying its soft currency price; the parents are
     * deleted. The tutorial evolve breeds the base hero into its next tier for free.
     */
    private ObjectNode evolve(JsonNode p, boolean tutorial) {
        List<ObjectNode> parents = new ArrayList<ObjectNode>();
        // The tutorial has one parent, the base hero, while a normal breeding takes the listed
        // ids.
        for (JsonNode id : tutorial ? GameServer.MAPPER.createArrayNode().add(p.path("base_player_item_id")) : p.path("player_item_ids")) {
            ObjectNode parent = s.find(s.items, id.asInt());
            if (parent == null) {
                return refuse("UNKNOWN_ITEM");
            }
            parents.add(parent);
        }
        JsonNode breeding = tutorial ? null : data.row("breedings", p.path("breeding_id").asInt());
        if (tutorial) {
            // The tutorial takes the breeding with a requirement that the base hero's item id
            // fulfils; when several match, the last one found wins.
            for (JsonNode row : data.rows("breedings")) {
                for (JsonNode requirement : data.where("breeding_requirements", "breeding_id", row.path("id").asInt())) {
                    breeding = requirement.path("requirement_fulfill_id").asInt() == parents.get(0).path("item_id").asInt() ? row : breeding;
                }
            }
        }
        // Refused when no breeding is found or a normal request lists no parents.
        if (breeding == null || parents.isEmpty()) {
            return refuse("UNKNOWN_BREEDING");
        }
        if (!tutorial && !pay("soft_currency", breeding.path("soft_currency_cost").asInt())) {
            return refuse("NOT_ENOUGH_CURRENCY");
        }
        // The parents are deleted only after the price is paid.
        for (ObjectNode parent : parents) {
            s.deleteItem(parent);
        }
        ObjectNode child = s.addItem(breeding.path("item_id").asInt());
        if (tutorial) {
            // The tutorial evolve ends the second tutorial (enhance and evolve).
            s.tutorial.put("tutorial_id", 2).put("is_complete", 1);
        }
        ObjectNode r = ok();
        r.set("player_item", child);
        return r;
    }

    // Crates

    private ObjectNode buyCrate(JsonNode p) {
        int id = p.path("mystery_group_id").asInt();
        JsonNode crate = data.row("mystery_groups", id);
        if (crate == null) {
            return refuse("UNKNOWN_CRATE");
        }
        if (p.path("is_free").asBoolean()) {
            // A free crate needs a positive free period, in days, counted from the last free one:
            // a period of 1 is 86,400,000 ms.
            long last = PlayerState.millis(s.freeCrates.get(id));
            if (crate.path("free_reward_period").asInt() <= 0 || System.currentTimeMillis() < last + crate.path("free_reward_period").asLong() * 86400000L) {
                return refuse("NOT_FREE_YET");
            }
            s.freeCrates.put(id, PlayerState.now());
        } else {
            // Each cost row of the crate is paid in turn, in its own currency.
            for (JsonNode cost : data.where("mystery_group_costs", "mystery_group_id", id)) {
                if (!pay(cost.path("cost_type").asText(), cost.path("cost_quantity").asInt())) {
                    return refuse("NOT_ENOUGH_CURRENCY");
                }
            }
        }
        // The bought crate is drawn at once, and its loot is given straight to the player.
        return crate(id, 1, p.path("is_free").asBoolean());
    }

    private ObjectNode openCrate(JsonNode p) {
        int id = p.path("mystery_group_id").asInt();
        // open_max opens every owned crate in one call; otherwise one is opened.
        int owned = s.inventory("mystery_group", id).path("quantity").asInt();
        if (owned <= 0) {
            return refuse("NOT_IN_INVENTORY");
        }
        int count = p.path("open_max").asBoolean() ? owned : 1;
        s.addInventory("mystery_group", id, -count);
        ObjectNode r = crate(id, count, false);
        // The client reads an opened crate's loot as items: a guaranteed currency drop is given, not listed.
        for (Iterator<JsonNode> loot = r.path("crate_loot").elements(); loot.hasNext();) {
            if (!loot.next().path("loot_type").asText().equals("item")) {
                loot.remove();
            }
        }
        return r;
    }

    /**
     * Draws a crate's gifts: its number of gifts from its set at random (a "set" crate draws each
     * gift of the set once until it is reset), plus its guaranteed drops.
     */
    private ObjectNode crate(int id, int count, boolean free) {
        JsonNode crate = data.row("mystery_groups", id);
        int set = crate.path("mystery_group_set_id").asInt();
        ObjectNode r = ok();
        ArrayNode loot = r.putArray("crate_loot");
        // Each crate makes its gift count of draws (at least 1), then gives every guaranteed drop.
        for (int n = 0; n < count; n++) {
            for (int g = 0; g < Math.max(crate.path("number_gifts_to_reward").asInt(), 1); g++) {
                List<JsonNode> gifts = data.where("mystery_gifts", "mystery_group_set_id", set);
                // A set crate draws gift ids without replacement from the list kept in
                // boxGiftsLeft, which is refilled from the whole set once it is empty. Example: a
                // set of 4 gifts at 2 per crate is used up by two crates, and the third crate
                // refills it.
                if (crate.path("mystery_group_type").asText().equals("set")) {
                    List<Integer> left = s.boxGiftsLeft.get(set);
                    if (left == null || left.isEmpty()) {
                        left = new ArrayList<Integer>();
                        for (JsonNode gift : gifts) {
                            left.add(gift.path("id").asInt());
                        }
                        s.boxGiftsLeft.put(set, left);
                    }
                    gifts = new ArrayList<JsonNode>();
                    gifts.add(data.row("mystery_gifts", left.remove(mRandom.nextInt(left.size()))));
                }
                // A plain crate picks any gift of its set with equal chance, while a set crate's
                // list holds only the gift just drawn.
                JsonNode gift = gifts.get(mRandom.nextInt(gifts.size()));
                loot(loot, gift.path("type").asText(), gift.path("type_id").asInt(), gift.path("quantity").asInt());
            }
            for (JsonNode drop : data.where("mystery_group_guaranteed_drops", "mystery_group_id", id)) {
                loot(loot, drop.path("type").asText(), drop.path("type_id").asInt(), drop.path("quantity").asInt());
            }
        }
        // The set id is always reported, and a free crate also reports its new free time.
        r.putObject("player_mystery_group_set").put("mystery_group_set_id", set);
        if (free) {
            r.putArray("player_free_mystery_group").addObject().put("mystery_group_id", id).put("time_updated", s.freeCrates.get(id));
        }
        return r;
    }

    /** The tutorial crate (9) gives the hero of its set that the client chose: the one of the champion's type. */
    private ObjectNode openTutorialCrate(JsonNode p) {
        int set = data.row("mystery_groups", 9).path("mystery_group_set_id").asInt();
        for (JsonNode gift : data.where("mystery_gifts", "mystery_group_set_id", set)) {
            // The chosen hero must be a gift of crate 9's set and a tutorial crate must be owned.
            // The opening also marks the gacha step.
            if (gift.path("type_id").asInt() == p.path("tutorial_item_id").asInt() && s.inventory("mystery_group", 9).path("quantity").asInt() > 0) {
                s.addInventory("mystery_group", 9, -1);
                ObjectNode r = markStep(GameServer.MAPPER.createObjectNode().put("step_name", "gacha_complete").put("tutorial_id", 1));
                loot(r.putArray("crate_loot"), "item", gift.path("type_id").asInt(), 1);
                return r;
            }
        }
        return refuse("NOT_IN_CRATE");
    }

    /**
     * Gives the loot and lists it in the answer, so what is shown matches what was given.
     */
    private void loot(ArrayNode loot, String type, int typeId, int quantity) {
        s.give(type, typeId, quantity);
        loot.addObject().put("loot_type", type).put("loot_id", typeId).put("quantity", quantity);
    }

    private ObjectNode resetCrate(int id) {
        JsonNode crate = data.row("mystery_groups", id);
        if (crate == null) {
            return refuse("UNKNOWN_CRATE");
        }
        // Dropping the draw list makes the next set draw start again from the full set.
        s.boxGiftsLeft.remove(crate.path("mystery_group_set_id").asInt());
        return ok();
    }

    // Allies, walls, profile, lockboxes, leaderboards, battles, purchases, logs

    private ObjectNode social(String service, String method, JsonNode p) {
        String me = s.player.path("id").asText();
        switch (service + ":" + method) {
            // Logging and push registration are acknowledged and change nothing.
            case "util.logger:log_simple_message":
            case "profile.profile:update_android_push_registration_id":
                return ok();
            case "profile.profile:mark_goal_as_clicked": {
                ObjectNode goal = s.activeGoals.get(p.path("goal_id").asInt());
                if (goal == null) {
                    return refuse("UNKNOWN_GOAL");
                }
                goal.put("is_clicked", true);
                return ok();
            }
            // Guild goal clicks are acknowledged without any state.
            case "profile.profile:mark_guild_goal_as_clicked":
                return ok();
            case "profile.profile:update_player_avatar": {
                ObjectNode item = s.find(s.items, p.path("player_item_id").asInt());
                if (item == null) {
                    return refuse("UNKNOWN_ITEM");
                }
                // The avatar is the hero's type, with the art key from its items row.
                s.player.put("player_avatar_id", item.path("item_id").asInt());
                s.player.put("image_base_cache_key", data.row("items", item.path("item_id").asInt()).path("base_cache_key").asText());
                return ok();
            }
            case "profile.profile:save_skill_changes": {
                JsonNode talent = data.row("talent_trees", p.path("talent_id").asInt());
                if (talent == null) {
                    return refuse("UNKNOWN_TALENT");
                }
                // Example: a talent costing 2 with 5 points leaves 3 and adds 2 to its tree's
                // spent tally, and the talent's item goes into the inventory.
                int cost = talent.path("skill_point_cost").asInt();
                if (s.player.path("skill_points").asInt() < cost) {
                    return refuse("NOT_ENOUGH_SKILL_POINTS");
                }
                s.player.put("skill_points", s.player.path("skill_points").asInt() - cost);
                ObjectNode spent = (ObjectNode) s.player.get("skill_points_spent");
                spent.put(talent.path("tree_type").asText(), spent.path(talent.path("tree_type").asText()).asInt() + cost);
                s.addInventory("item", talent.path("type_id").asInt(), 1);
                return ok();
            }
            case "profile.profile:refund_skills": {
                // Returns every point spent in any tree, clears the tally and zeroes every
                // inventory stack of an item that a talent grants. Example: 3 points in one tree
                // and 2 in another give back 5.
                int spent = 0;
                for (JsonNode points : s.player.path("skill_points_spent")) {
                    spent += points.asInt();
                }
                s.player.put("skill_points", s.player.path("skill_points").asInt() + spent);
                s.player.putObject("skill_points_spent");
                for (ObjectNode entry : s.inventory) {
                    if (entry.path("type").asText().equals("item") && !data.where("talent_trees", "type_id", entry.path("type_id").asInt()).isEmpty()) {
                        entry.put("quantity", 0);
                    }
                }
                return ok();
            }
            case "profile.profile:select_character_class": {
                JsonNode characterClass = data.row("character_classes", p.path("character_class_id").asInt());
                if (characterClass == null) {
                    return refuse("UNKNOWN_CLASS");
                }
                // The first class is free (class id 0 means none was chosen), and changing it
                // later costs the class's gold.
                if (s.player.path("character_class_id").asInt() != 0 && !pay("hard_currency", characterClass.path("hard_currency_cost").asInt())) {
                    return refuse("NOT_ENOUGH_CURRENCY");
                }
                s.player.put("character_class_id", characterClass.path("id").asInt());
                return ok();
            }
            case "profile.profile:enter_referral_code": {
                ObjectNode other = byInviteCode(p.path("invite_code").asText());
                // A referral code can be entered only once. The player's own code gives
                // CANT_ADD_SELF, and an unknown one gives INVALID_FRIEND_ID.
                if (other == null || s.player.has("referred_by")) {
                    return refuse(other == null ? unknownCode(p.path("invite_code").asText()) : "ALREADY_REFERRED");
                }
                s.player.put("referred_by", other.path("id").asText());
                progress("referral", 0, 1);
                return ok();
            }
            case "neighbors.neighbors:send_neighbor_request": {
                ObjectNode other = byInviteCode(p.path("invite_code").asText());
                if (other == null || s.neighbors.contains(other.path("id").asText())) {
                    return refuse(other == null ? unknownCode(p.path("invite_code").asText()) : "ALREADY_NEIGHBORS");
                }
                // Repeated requests to the same player are stored only once.
                if (!s.sentRequests.contains(other.path("id").asText())) {
                    s.sentRequests.add(other.path("id").asText());
                }
                return ok();
            }
            case "neighbors.neighbors:accept_neighbor_request":
            case "neighbors.neighbors:reject_neighbor_request":
            case "neighbors.neighbors:accept_all_neighbor_requests": {
                // Accept-all answers every requester. The single answers keep only the player
                // named by the code, who must have asked.
                List<String> answered = new ArrayList<String>(s.requesters);
                if (!method.equals("accept_all_neighbor_requests")) {
                    ObjectNode other = byInviteCode(p.path("invite_code").asText());
                    if (other == null || !s.requesters.contains(other.path("id").asText())) {
                        return refuse("NO_REQUEST");
                    }
                    answered.retainAll(java.util.Collections.singleton(other.path("id").asText()));
                }
                s.requesters.removeAll(answered);
                // Accepted requesters become neighbors, and clan_size counts the player plus the
                // neighbors.
                if (!method.startsWith("reject")) {
                    s.neighbors.addAll(answered);
                    s.player.put("clan_size", 1 + s.neighbors.size());
                }
                ObjectNode r = ok();
                r.set("neighbors", players(s.neighbors, true));
                return r;
            }
            case "neighbors.neighbors:remove_neighbor": {
                // Removal is by player id, and the clan size follows.
                if (!s.neighbors.remove(p.path("neighbor_id").asText())) {
                    return refuse("NOT_NEIGHBORS");
                }
                s.player.put("clan_size", 1 + s.neighbors.size());
                return ok();
            }
            case "neighbors.neighbors:get_neighbors_by_most_recent": {
                ObjectNode r = ok();
                r.set("neighbors", players(s.neighbors, true));
                return r;
            }
            case "neighbors.neighbors:load_neighbor": {
                ObjectNode other = s.others.get(p.path("neighbor_id").asText());
                // Only a neighbor's hood can be loaded.
                if (other == null || !s.neighbors.contains(other.path("id").asText())) {
                    return refuse("NOT_NEIGHBOR");
                }
                ObjectNode r = ok();
                r.set("neighbor", other);
                r.set("neighbor_buildings", list(s.otherBuildings.get(other.path("id").asText())));
                ArrayNode items = r.putArray("neighbor_items");
                // A neighbor's heroes are listed from its item ids, one copy each, with the item
                // id also as the row id.
                for (JsonNode itemId : other.path("item_ids")) {
                    items.addObject().put("id", itemId.asInt()).put("item_id", itemId.asInt()).put("quantity", 1);
                }
                r.set("neighbor_posts", wall(other.path("id").asText()));
                r.putObject("player_bonuses");
                // One visit a day pays ten coins per level of the neighbor.
                boolean paid = PlayerState.millis(s.visits.get(other.path("id").asText())) + 86400000L < System.currentTimeMillis();
                r.putObject("visit_reward").put("soft_currency", paid ? 10 * other.path("level").asInt() : 0).put("energy", 0).put("stamina", 0);
                if (paid) {
                    s.addCurrency("soft_currency", 10 * other.path("level").asInt());
                    s.visits.put(other.path("id").asText(), PlayerState.now());
                }
                return r;
            }
            case "wall.wall:load_wall": {
                ObjectNode r = ok();
                r.set("posts", wall(p.path("player_id").asText(me)));
                return r;
            }
            case "wall.wall:post_to_wall": {
                String postee = p.path("postee_id").asText(me);
                // Refused when the wall belongs to a player who is not known, or when the message
                // is blank; && binds tighter than ||.
                if (!postee.equals(me) && !s.others.containsKey(postee) || p.path("message").asText().trim().isEmpty()) {
                    return refuse("INVALID_POST");
                }
                ObjectNode post = GameServer.MAPPER.createObjectNode();
                post.put("id", s.nextId());
                post.put("player_id", postee);
                post.put("poster_id", me);
                post.put("poster_username", s.player.path("username").asText());
                post.put("poster_image_base_cache_key", s.player.path("image_base_cache_key").asText());
                post.put("poster_outfit_base_cache_key", s.player.path("outfit_base_cache_key").asText());
                post.put("message", p.path("message").asText());
                post.put("time_created", PlayerState.now());
                s.wallPosts.add(post);
                ObjectNode r = ok();
                r.set("post", post);
                return r;
            }
            case "wall.wall:delete_wall_post": {
                ObjectNode post = s.find(s.wallPosts, p.path("post_id").asInt());
                // Either the wall's owner or the post's author may delete a post.
                if (post == null || !post.path("player_id").asText().equals(me) && !post.path("poster_id").asText().equals(me)) {
                    return refuse("CANNOT_DELETE");
                }
                s.wallPosts.remove(post);
                return ok();
            }
            case "wall.wall:block_player":
                if (!s.others.containsKey(p.path("blocked_id").asText())) {
                    return refuse("UNKNOWN_PLAYER");
                }
                // A blocked player's posts are left out of every wall that wall() builds.
                s.blocked.add(p.path("blocked_id").asText());
                return ok();
            case "battle.battle:load_battle_list": {
                ObjectNode r = ok();
                ArrayNode opponents = r.putArray("battle_list_opponents");
                // Every other player is offered as an opponent.
                for (ObjectNode other : s.others.values()) {
                    opponents.add(rival(other));
                }
                r.put("streak_count", s.streak);
                // When the streak runs out (the client then keeps only its full blocks of three): a day from now.
                r.put("streak_time", PlayerState.date(System.currentTimeMillis() + 86400000L));
                return r;
            }
            case "battle.battle:load_rival": {
                ObjectNode other = s.others.get(p.path("player_id").asText());
                if (other == null) {
                    return refuse("UNKNOWN_PLAYER");
                }
                ObjectNode r = ok();
                r.set("rival", rival(other));
                return r;
            }
            case "battle.battle:fight":
                return fight(s.others.get(p.path("player_id").asText()));
            case "leaderboards.leaderboards:get_lockbox_event_leaderboard": {
                ObjectNode r = ok();
                r.set("leaderboard", leaderboard());
                return r;
            }
            case "lockboxes.lockboxes:open_lockbox":
                return openLockbox(p);
            case "lockboxes.lockboxes:reset_lockbox_cooldown":
                if (!pay("hard_currency", 5)) {
                    return refuse("INSUFFICIENT_RESOURCES");
                }
                s.lockboxUnlockable = null;
                return ok();
            case "goals.goals:restart":
            case "goals.goals:restart_chain": {
                // A timed goal, or a chain with its active goal, restarts once its time has run out, for its restart cost.
                boolean chain = method.equals("restart_chain");
                // For a chain, timed is the chain and goal its active goal (the last active goal
                // with that chain id). For a single goal, both are the goal itself.
                ObjectNode timed = chain ? s.find(s.goalChains, p.path("chain").asInt()) : s.activeGoals.get(p.path("goal").asInt());
                ObjectNode goal = chain ? null : timed;
                for (ObjectNode active : s.activeGoals.values()) {
                    goal = chain && timed != null && active.path("goal_chain_id").asInt() == timed.path("id").asInt() ? active : goal;
                }
                // Needs a goal and a timed node whose time has run out.
                if (goal == null || !PlayerState.expired(timed)) {
                    return refuse("CANNOT_RESTART");
                }
                String[] costs = {"hard_currency", "soft_currency", "fight_currency"};
                // All three restart costs are checked before any is paid, so a refusal takes
                // nothing.
                for (String type : costs) {
                    if (s.currency(type) < timed.path("restart_" + type + "_cost").asInt()) {
                        return refuse("NOT_ENOUGH_CURRENCY");
                    }
                }
                for (String type : costs) {
                    pay(type, timed.path("restart_" + type + "_cost").asInt());
                }
                // Only the start date is reset; requirement counts stay as they were.
                timed.put("start_date", PlayerState.now());
                ObjectNode r = ok();
                r.set("active_goal", goal);
                r.set("player_limited_time_goal_chain", chain ? timed : null);
                return r;
            }
            case "inapppurchase.androidinapppurchase:redeem":
            case "inapppurchase.androidinapppurchase:redeem_amazon_in_app_payment":
                // The Amazon route sends the product id itself. The other route sends the purchase
                // JSON as text, which is read for productId.
                return redeem(method.contains("amazon") ? p.path("android_commerce_product_id").asText()
                        : parse(p.path("response_data").asText()).path("productId").asText());
            default:
                return refuse("UNKNOWN_COMMAND");
        }
    }

    /**
     * The rival summary that the battle screens read; the guild name is empty and the streak 0.
     */
    private ObjectNode rival(ObjectNode other) {
        ObjectNode rival = GameServer.MAPPER.createObjectNode();
        rival.put("player_id", other.path("id").asText());
        rival.put("name", other.path("username").asText());
        rival.put("level", other.path("level").asInt());
        rival.put("attack", other.path("attack").asInt());
        rival.put("defense", other.path("defense").asInt());
        rival.put("character_class_id", other.path("character_class_id").asInt());
        rival.put("base_cache_key", "");
        rival.put("image_base_cache_key", other.path("image_base_cache_key").asText());
        rival.put("outfit_base_cache_key", other.path("outfit_base_cache_key").asText());
        rival.put("guild_name", "");
        rival.put("streak", 0);
        rival.set("item_ids", other.path("item_ids"));
        return rival;
    }

    /**
     * A fight against another player, for one stamina: the party's attack (heroes' attack and
     * bonus) against the rival's defense (its own and its heroes'), each varied by a fifth. A win
     * pays experience, coins and respect within the level's limits and counts the streak, whose
     * 3rd and 5th wins roll the streak loot groups; a loss costs coins and ends the streak.
     */
    private ObjectNode fight(ObjectNode other) {
        if (other == null) {
            return refuse("UNKNOWN_PLAYER");
        }
        int stamina = s.resource("stamina");
        if (stamina < 1) {
            return refuse("NOT_ENOUGH_STAMINA");
        }
        s.setResource("stamina", stamina - 1);
        JsonNode level = data.level(s.player.path("level").asInt());
        ObjectNode r = ok();
        ObjectNode result = r.putObject("battle_result");
        ObjectNode details = result.putObject("battle_details");
        ArrayNode components = details.putArray("battle_components");
        // Attack is the player's attack plus each party hero's row attack and enhancement bonus.
        // Defense is the rival's own plus each of its heroes' row defense. Every hero on both
        // sides is listed as a battle component.
        int attack = s.player.path("attack").asInt();
        for (int id : s.selected) {
            ObjectNode item = s.find(s.items, id);
            JsonNode row = data.row("items", item.path("item_id").asInt());
            attack += row.path("attack").asInt() + item.path("bonus_attack").asInt();
            component(components, row, id, true);
        }
        int defense = other.path("defense").asInt();
        for (JsonNode itemId : other.path("item_ids")) {
            JsonNode row = data.row("items", itemId.asInt());
            defense += row.path("defense").asInt();
            component(components, row, 0, false);
        }
        // Each side is scaled by a factor from 0.8 up to but not including 1.2, so attack 100 ends
        // between 80 and 119. Only a strictly higher attack wins.
        attack = (int) (attack * (0.8 + 0.4 * mRandom.nextDouble()));
        defense = (int) (defense * (0.8 + 0.4 * mRandom.nextDouble()));
        details.put("attacker_actual_attack_strength", attack);
        details.put("defender_actual_defense_strength", defense);
        boolean won = attack > defense;
        // A win pays 1 to max_soft_currency_drop_amount coins. A loss takes up to
        // max_soft_currency_loss_amount but no more than the balance: a cap of 50 with 30 coins
        // takes 30.
        int coins = won ? 1 + mRandom.nextInt(Math.max(level.path("max_soft_currency_drop_amount").asInt(), 1))
                : -Math.min(s.currency("soft_currency"), level.path("max_soft_currency_loss_amount").asInt());
        // Experience is drawn from fight_experience_min to fight_experience_max inclusive, and the
        // fight currency drops with the level's chance.
        int experience = won ? level.path("fight_experience_min").asInt()
                + mRandom.nextInt(level.path("fight_experience_max").asInt() - level.path("fight_experience_min").asInt() + 1) : 0;
        int respect = won && mRandom.nextDouble() < level.path("fight_currency_drop_chance").asDouble() ? 1 : 0;
        s.addCurrency("soft_currency", coins);
        s.addCurrency("fight_currency", respect);
        s.addExperience(experience);
        s.player.put(won ? "stat_fights_won" : "stat_fights_lost", s.player.path(won ? "stat_fights_won" : "stat_fights_lost").asInt() + 1);
        s.streak = won ? s.streak + 1 : 0;
        ArrayNode streakLoot = result.putObject("streak_loot_list").putArray("loot_list");
        // A win rolls one loot from each streak location for the new streak count: the third win
        // rolls the streak_3 groups.
        for (JsonNode location : data.rows("loot_group_locations")) {
            if (won && location.path("action_type").asText().equals("streak_" + s.streak)) {
                JsonNode loot = rollLoot(location.path("loot_group_id").asInt());
                loot(streakLoot, loot.path("loot_type").asText(), loot.path("loot_id").asInt(), loot.path("quantity").asInt());
            }
        }
        // After five wins the streak restarts at 0 and counts as a completed streak.
        if (s.streak >= 5) {
            s.streak = 0;
            s.player.put("stat_streaks_completed", s.player.path("stat_streaks_completed").asInt() + 1);
        }
        result.put("success", won);
        result.set("attacker", s.player);
        result.set("defender", other);
        result.put("attacker_xp_change", experience);
        result.put("attacker_soft_currency_change", coins);
        result.put("attacker_fight_currency_change", respect);
        result.put("attacker_lockbox_change", 0);
        result.put("current_streak", s.streak);
        progress("level", 0, 0);
        return r;
    }

    private void component(ArrayNode components, JsonNode row, int playerItemId, boolean attacker) {
        ObjectNode component = components.addObject();
        // bc_id and display_order are both the component's 1-based position in the list.
        component.put("bc_id", components.size());
        component.put("type", "item");
        component.put("type_id", row.path("id").asInt());
        component.put("display_name", row.path("display_name").asText());
        component.put("display_order", components.size());
        component.putObject("attribute_map").put("player_item_id", playerItemId).put("is_attacker", attacker)
                .put("attack", row.path("attack").asInt()).put("defense", row.path("defense").asInt());
    }

    /** One loot of a loot group, drawn by the loots' weights. */
    private JsonNode rollLoot(int lootGroupId) {
        // Worked: weights 1 and 3 give a total of 4, where a roll of 0 picks the first loot and 1
        // to 3 the second. When every weight is 0, the first loot is returned.
        List<JsonNode> loots = data.where("loots", "loot_group_id", lootGroupId);
        int total = 0;
        for (JsonNode loot : loots) {
            total += loot.path("loot_weight").asInt();
        }
        int roll = mRandom.nextInt(Math.max(total, 1));
        for (JsonNode loot : loots) {
            roll -= loot.path("loot_weight").asInt();
            if (roll < 0) {
                return loot;
            }
        }
        return loots.get(0);
    }

    /**
     * Opens one lockbox (item 10013) with a lockpick kit of level 1 to 3: pays the kit's price
     * (coins and respect per player level, gold), and opens with the kit's chance. An opened box
     * gives a token (item 10012), a hero of the silver crate's set, and each event reward whose
     * token count is reached; either way the kit's cooldown starts.
     */
    private ObjectNode openLockbox(JsonNode p) {
        // The kit level is clamped to 1 to 3.
        int kit = Math.min(Math.max(p.path("lockpick_level").asInt(), 1), 3);
        int level = s.player.path("level").asInt();
        // The client counts lockboxes and keys as player items, one entry each.
        ObjectNode box = null;
        // The last lockbox found among the player's items is the one used.
        for (ObjectNode item : s.items) {
            box = item.path("item_id").asInt() == 10013 ? item : box;
        }
        // A running cooldown refuses the opening.
        if (box == null || PlayerState.millis(s.lockboxUnlockable) > System.currentTimeMillis()) {
            return refuse("LOCKBOX_NOT_AVAILABLE");
        }
        // Both prices are checked before either is paid. Worked: kit 2 at level 4 costs 800 coins
        // and 5 gold, and opens on 60 rolls out of 100.
        if (s.currency("soft_currency") < 100 * kit * level || s.currency("hard_currency") < 5 * (kit - 1)) {
            return refuse("INSUFFICIENT_RESOURCES");
        }
        pay("soft_currency", 100 * kit * level);
        pay("hard_currency", 5 * (kit - 1));
        ObjectNode r = ok();
        ObjectNode result = r.putObject("lockbox_result").put("did_open", mRandom.nextInt(100) < 30 * kit);
        if (result.path("did_open").asBoolean()) {
            s.deleteItem(box);
            s.addItem(10012);
            // Tokens are kept per player id. A reward is given when the count equals its
            // tokens_required exactly, so each reward is given once.
            int tokens = s.lockboxTokens.get(s.player.path("id").asText()) + 1;
            s.lockboxTokens.put(s.player.path("id").asText(), tokens);
            List<JsonNode> gifts = data.where("mystery_gifts", "mystery_group_set_id", 2);
            JsonNode gift = gifts.get(mRandom.nextInt(gifts.size()));
            s.give(gift.path("type").asText(), gift.path("type_id").asInt(), gift.path("quantity").asInt());
            result.put("loot_type", gift.path("type").asText()).put("loot_id", gift.path("type_id").asInt()).put("loot_quantity", gift.path("quantity").asInt());
            for (JsonNode reward : lockboxRewards()) {
                if (reward.path("tokens_required").asInt() == tokens) {
                    s.give("item", reward.path("reward_id").asInt(), reward.path("reward_quantity").asInt());
                    result.put("reward_type", "item").put("reward_id", reward.path("reward_id").asInt()).put("reward_quantity", reward.path("reward_quantity").asInt());
                }
            }
        }
        // The cooldown starts whether or not the box opened: 60 minutes for kit 1, 40 for kit 2
        // and 20 for kit 3.
        s.lockboxUnlockable = PlayerState.date(System.currentTimeMillis() + 60000L * 20 * (4 - kit));
        r.putObject("updated_player_event").put("time_lockbox_unlockable", s.lockboxUnlockable);
        return r;
    }

    /** The event's rewards for tokens collected: a Lich at 3, a Paladin at 10. */
    private ArrayNode lockboxRewards() {
        ArrayNode rewards = GameServer.MAPPER.createArrayNode();
        // Each row holds the tokens required and the reward item. load shows the same list that
        // openLockbox pays from.
        int[][] table = {{3, 10006}, {10, 10007}};
        for (int[] row : table) {
            rewards.addObject().put("event_id", 1).put("reward_id", row[1]).put("reward_quantity", 1).put("tokens_required", row[0])
                    .put("min_level_required", 1).put("max_level_required", 20).put("is_available", true)
                    .put("reward_description", data.row("items", row[1]).path("display_name").asText());
        }
        return rewards;
    }

    /** Credits a purchase that the billing stand-in recorded: the product's gold. */
    private ObjectNode redeem(String productId) {
        for (JsonNode product : commerceProducts()) {
            if (product.path("product_id").asText().equals(productId)) {
                // The gold is the product's actual_amount. The starter pack has none, so it adds
                // no gold and pays only its rewards.
                s.addCurrency("hard_currency", product.path("actual_amount").asInt());
                for (JsonNode reward : product.path("type").asText().equals("starter") ? starterPack().path("rewards") : GameServer.MAPPER.createArrayNode()) {
                    s.give(reward.path("type").asText(), reward.path("type_id").asInt(), reward.path("quantity").asInt());
                }
                // Any purchase marks the player as a spender, which hides the starter pack at
                // load.
                s.player.put("is_spender", 1);
                return ok();
            }
        }
        return refuse("UNKNOWN_PRODUCT");
    }

    /**
     * Unreadable text gives an empty object, whose productId matches no product, so redeem refuses
     * it.
     */
    private static JsonNode parse(String text) {
        try {
            return GameServer.MAPPER.readTree(text);
        } catch (java.io.IOException e) {
            return GameServer.MAPPER.createObjectNode();
        } catch (RuntimeException e) {
            return GameServer.MAPPER.createObjectNode();
        }
    }

    // Shared pieces

    /** The refusal of an invite code that is no other player's: the player's own, or unknown. */
    private String unknownCode(String code) {
        return s.player.path("invite_code").asText().equalsIgnoreCase(code) ? "CANT_ADD_SELF" : "INVALID_FRIEND_ID";
    }

    /**
     * The first other player whose invite code matches, ignoring case, or null when none matches.
     */
    ObjectNode byInviteCode(String code) {
        for (ObjectNode other : s.others.values()) {
            if (other.path("invite_code").asText().equalsIgnoreCase(code)) {
                return other;
            }
        }
        return null;
    }

    private static ArrayNode list(List<ObjectNode> nodes) {
        ArrayNode array = GameServer.MAPPER.createArrayNode();
        array.addAll(nodes);
        return array;
    }

    private static ArrayNode ids(List<Integer> ids) {
        ArrayNode array = GameServer.MAPPER.createArrayNode();
        for (int id : ids) {
            array.add(id);
        }
        return array;
    }

    /** Other players as ClientPlayer objects (id, username, level, invite code) or whole. */
    ArrayNode players(List<String> ids, boolean client) {
        ArrayNode array = GameServer.MAPPER.createArrayNode();
        for (String id : ids) {
            ObjectNode other = s.others.get(id);
            array.add(client ? GameServer.MAPPER.createObjectNode().put("id", id).put("username", other.path("username").asText())
                    .put("level", other.path("level").asInt()).put("invite_code", other.path("invite_code").asText()) : other);
        }
        return array;
    }

    private ArrayNode wall(String playerId) {
        ArrayNode posts = GameServer.MAPPER.createArrayNode();
        for (ObjectNode post : s.wallPosts) {
            // A wall holds the posts addressed to that player, minus those by blocked posters.
            if (post.path("player_id").asText().equals(playerId) && !s.blocked.contains(post.path("poster_id").asText())) {
                posts.add(post);
            }
        }
        return posts;
    }

    private ArrayNode leaderboard() {
        List<Object[]> entries = new ArrayList<Object[]>();
        // One entry per player holding tokens. The current player is read from s.player and the
        // others from s.others.
        for (Map.Entry<String, Integer> tokens : s.lockboxTokens.entrySet()) {
            ObjectNode player = tokens.getKey().equals(s.player.path("id").asText()) ? s.player : s.others.get(tokens.getKey());
            entries.add(new Object[]{player.path("username").asText(), tokens.getValue()});
        }
        // Most tokens first. Ranks then run 1, 2, 3 down the sorted list, so ties get consecutive
        // ranks.
        java.util.Collections.sort(entries, new java.util.Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return (Integer) b[1] - (Integer) a[1];
            }
        });
        ArrayNode board = GameServer.MAPPER.createArrayNode();
        for (Object[] entry : entries) {
            int rank = board.size() + 1;
            board.addObject().put("rank", rank).put("username", (String) entry[0]).put("lockbox_tokens", (Integer) entry[1]);
        }
        return board;
    }

    private ObjectNode lockboxEvent() {
        ObjectNode event = GameServer.MAPPER.createObjectNode();
        event.put("id", 1);
        event.put("name", "Goblin Hoard");
        event.put("description", "Collect keys from your jobs and open the Iron Lockbox.");
        event.put("token_id", 10012);
        event.put("lockbox_id", 10013);
        // The art under images/events/: the client adds ".png" to the HUD button's key only.
        event.put("welcome_base_cache_key", "goblin_hoard_welcome.png");
        event.put("ui_button_base_cache_key", "goblin_hoard_button");
        event.put("person_base_cache_key", "goblin_hoard_person.png");
        event.put("help_base_cache_key", "goblin_hoard_help.png");
        // The event always started a day ago and lasts 336 hours, so it is running whenever it is
        // sent.
        event.put("start_date", PlayerState.date(System.currentTimeMillis() - 86400000L));
        event.put("duration_hours", 24 * 14);
        // Each kit's advertised chance, costs and cooldown follow the formulas that openLockbox
        // charges. Kit level 2 (expert) opens 60%, costs 200 coins per player level and 5 gold,
        // and cools down for 40 minutes.
        for (String[] kit : new String[][]{{"novice", "1"}, {"expert", "2"}, {"master", "3"}}) {
            int level = Integer.parseInt(kit[1]);
            event.put(kit[0] + "_lockpick_kit_name", kit[0] + " lockpick");
            event.put(kit[0] + "_lockpick_kit_info", "Opens " + 30 * level + "% of lockboxes.");
            event.put(kit[0] + "_lockpick_open_chance", 30 * level);
            event.put(kit[0] + "_lockpick_kit_soft_currency_cost_per_level", 100 * level);
            event.put(kit[0] + "_lockpick_kit_fight_currency_cost_per_level", 0);
            event.put(kit[0] + "_lockpick_kit_hard_currency_cost", 5 * (level - 1));
            event.put(kit[0] + "_minutes_to_cooldown", 20 * (4 - level));
        }
        event.put("lockpick_kit_name", "lockpick");
        event.put("lockpick_kit_name_plural", "lockpicks");
        // The same 5 gold that reset_lockbox_cooldown charges.
        event.put("lockbox_cooldown_hard_currency_cost", 5);
        event.put("minutes_to_freeze", 0);
        return event;
    }

    /** The gold packs on sale; prices are "country;micros" pairs. */
    private ArrayNode commerceProducts() {
        ArrayNode products = GameServer.MAPPER.createArrayNode();
        // Each row holds the id, the gold amount and the price in micros, so 50 gold at 990000
        // micros.
        int[][] packs = {{1, 50, 990000}, {2, 120, 1990000}};
        for (int[] pack : packs) {
            products.addObject().put("id", pack[0]).put("name", "gold_" + pack[1]).put("display_name", pack[1] + " Gold").put("display_order", pack[0])
                    .put("type", "hard_currency").put("product_id", "gold_" + pack[1]).put("calculated_amount", pack[1]).put("base_amount", pack[1])
                    .put("actual_amount", pack[1]).put("in_store", true).put("prices", "US;" + pack[2]);
        }
        // The starter pack (id 3, type starter) carries no gold amount, so redeem pays its rewards
        // instead.
        products.addObject().put("id", 3).put("name", "starter_pack").put("display_name", "Starter Pack").put("display_order", 0)
                .put("type", "starter").put("product_id", "starter_pack").put("in_store", true).put("prices", "US;2990000");
        return products;
    }

    /** The starter pack, on sale for three days from the start of this world, while the player has bought nothing. */
    private ObjectNode starterPack() {
        // The window ends 72 hours after mStarted, which is 259,200,000 ms.
        ObjectNode pack = GameServer.MAPPER.createObjectNode().put("display_name", "Starter Pack").put("commerce_product_id", 3)
                .put("commerce_product_type", "android_commerce_product").put("start_date", mStarted).put("duration_hours", 72)
                .put("end_date", PlayerState.date(PlayerState.millis(mStarted) + 72 * 3600000L));
        ArrayNode rewards = pack.putArray("rewards");
        rewards.addObject().put("type", "hard_currency").put("type_id", 0).put("quantity", 100);
        rewards.addObject().put("type", "item").put("type_id", 10008).put("quantity", 1);
        return pack;
    }
}
