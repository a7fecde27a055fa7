package jp.talveren.standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/**
 * Part of the game server stand-in (see GameServer): the guilds of the world and the guild area.
 * A guild is kept as {id, name, tag, guild_desc, owner, invite_code, welcome, members {player id:
 * rank id}, join_requests [player ids], invited [player ids], posts [GuildWall], resources
 * {type:id: amount}, donations {player id: {type: amount}}, inventory {item id: quantity},
 * fortification_level, boss_damage}. Rank 1 leads, rank 2 are officers, rank 3 members; refusals
 * use the client's guild error codes.
 */
final class Guilds {

    private static final String[] PERMISSIONS = {
            "buy,invite,update_member,remove_member,accept_join_request,update_description,update_wall",
            "buy,invite,accept_join_request,update_description,update_wall", ""};
    private static final int MEMBER_LIMIT = 20;
    private static final int BOSS_ID = 1;

    private final PlayerState s;
    private final Commands mCommands;

    Guilds(PlayerState state, Commands commands) {
        s = state;
        mCommands = commands;
        guild("1", "Silver Shields", "SS", "3", "200000001").with("2", 3);
        guild("2", "Iron Wolves", "IW", "4", "200000002");
        s.guildInvites.add("1");
    }

    private Guilds guild(String id, String name, String tag, String owner, String inviteCode) {
        ObjectNode guild = GameServer.MAPPER.createObjectNode();
        guild.put("id", id);
        guild.put("name", name);
        guild.put("tag", tag);
        guild.put("guild_desc", "The " + name + " welcome new heroes.");
        guild.put("owner", owner);
        guild.put("invite_code", inviteCode);
        guild.put("welcome", "");
        guild.putObject("members").put(owner, 1);
        guild.putArray("join_requests");
        guild.putArray("invited");
        guild.putArray("posts");
        guild.putObject("resources").put("soft_currency:0", 0).put("item:10011", 0);
        guild.putObject("donations");
        guild.putObject("inventory");
        guild.put("fortification_level", 0);
        guild.put("boss_damage", 0);
        s.guilds.add(guild);
        return this;
    }

    private Guilds with(String playerId, int rank) {
        ((ObjectNode) s.guilds.get(s.guilds.size() - 1).get("members")).put(playerId, rank);
        return this;
    }

    private ObjectNode byId(String id) {
        for (ObjectNode guild : s.guilds) {
            if (guild.path("id").asText().equals(id)) {
                return guild;
            }
        }
        return null;
    }

    private String me() {
        return s.player.path("id").asText();
    }

    private int rank() {
        return s.guild.path("members").path(me()).asInt();
    }

    private boolean may(String permission) {
        return PERMISSIONS[rank() - 1].contains(permission);
    }

    private ObjectNode player(String id) {
        return id.equals(me()) ? s.player : s.others.get(id);
    }

    ObjectNode run(String method, JsonNode p) {
        switch (method) {
            case "load_guild_list":
            case "load_guild_conscript_list": {
                ObjectNode r = Commands.ok();
                ArrayNode guilds = r.putArray("guilds");
                for (ObjectNode guild : s.guilds) {
                    guilds.add(summary(guild));
                }
                return r;
            }
            case "find_guild_by_invite_code":
                for (ObjectNode guild : s.guilds) {
                    if (guild.path("invite_code").asText().equalsIgnoreCase(p.path("invite_code").asText())) {
                        ObjectNode r = Commands.ok();
                        r.set("lookup_result", summary(guild));
                        return r;
                    }
                }
                return Commands.refuse("INVALID_INVITE_CODE");
            case "load_guild_by_guild_id": {
                ObjectNode guild = byId(p.path("guild_id").asText());
                if (guild == null) {
                    return Commands.refuse("GUILD_NOT_FOUND");
                }
                ObjectNode r = Commands.ok();
                r.set("guild", summary(guild));
                return r;
            }
            case "get_all_join_invites": {
                ObjectNode r = Commands.ok();
                ArrayNode invites = r.putArray("invites");
                for (String id : s.guildInvites) {
                    invites.addObject().put("guild_id", id).put("guild_name", byId(id).path("name").asText());
                }
                return r;
            }
            default:
                return s.guild == null ? outside(method, p) : member(method, p);
        }
    }

    /** Commands of a player without a guild. */
    private ObjectNode outside(String method, JsonNode p) {
        ObjectNode guild = byId(p.path("guild_id").asText());
        switch (method) {
            case "create_guild": {
                String name = p.path("guild_name").asText().trim();
                if (name.isEmpty()) {
                    return Commands.refuse("INVALID_GUILD_NAME");
                }
                for (ObjectNode other : s.guilds) {
                    if (other.path("name").asText().equalsIgnoreCase(name)) {
                        return Commands.refuse("DUPLICATE_GUILD_NAME");
                    }
                }
                int id = s.nextId();
                guild(String.valueOf(id), name, name.substring(0, Math.min(3, name.length())).toUpperCase(), me(), String.valueOf(300000000 + id));
                s.guildInvites.clear();
                s.guild = s.guilds.get(s.guilds.size() - 1);
                return Commands.ok();
            }
            case "send_join_request":
                if (guild == null) {
                    return Commands.refuse("GUILD_NOT_FOUND");
                }
                for (JsonNode request : guild.path("join_requests")) {
                    if (request.asText().equals(me())) {
                        return Commands.refuse("DUPLICATE_REQUEST");
                    }
                }
                ((ArrayNode) guild.get("join_requests")).add(me());
                return Commands.ok();
            case "accept_join_invite":
            case "add_conscript":
                if (guild == null || method.startsWith("accept") && !s.guildInvites.contains(guild.path("id").asText())) {
                    return Commands.refuse("GUILD_NOT_FOUND");
                }
                if (guild.path("members").size() >= MEMBER_LIMIT) {
                    return Commands.refuse("MEMBER_CAPACITY_REACHED");
                }
                ((ObjectNode) guild.get("members")).put(me(), 3);
                s.guildInvites.clear();
                s.guild = guild;
                return Commands.ok();
            case "reject_join_invite":
                if (guild == null || !s.guildInvites.remove(guild.path("id").asText())) {
                    return Commands.refuse("REQUEST_NOT_FOUND");
                }
                return Commands.ok();
            default:
                return Commands.refuse("NOT_IN_GUILD");
        }
    }

    /** Commands of a guild member, checked against the member's rank. */
    private ObjectNode member(String method, JsonNode p) {
        ObjectNode guild = s.guild;
        ObjectNode members = (ObjectNode) guild.get("members");
        switch (method) {
            case "load_player_guild": {
                ObjectNode r = Commands.ok();
                r.set("guild", details());
                return r;
            }
            case "create_guild":
            case "send_join_request":
            case "accept_join_invite":
            case "add_conscript":
                return Commands.refuse("ALREADY_IN_GUILD");
            case "reject_join_invite":
                return Commands.refuse("REQUEST_NOT_FOUND");
            case "leave_guild":
                members.remove(me());
                if (guild.path("owner").asText().equals(me()) && members.size() > 0) {
                    String heir = members.fieldNames().next();
                    guild.put("owner", heir);
                    members.put(heir, 1);
                }
                s.guild = null;
                return Commands.ok();
            case "update_guild_description":
                if (!may("update_description")) {
                    return Commands.refuse("INSUFFICIENT_RANK");
                }
                if (p.path("guild_description").asText().trim().isEmpty()) {
                    return Commands.refuse("INVALID_GUILD_DESCRIPTION");
                }
                guild.put("guild_desc", p.path("guild_description").asText());
                return Commands.ok();
            case "send_join_invite": {
                ObjectNode other = mCommands.byInviteCode(p.path("player_invite_code").asText());
                if (!may("invite")) {
                    return Commands.refuse("INSUFFICIENT_RANK");
                }
                if (other == null) {
                    return Commands.refuse("PLAYER_NOT_FOUND");
                }
                if (members.has(other.path("id").asText())) {
                    return Commands.refuse("ALREADY_IN_GUILD");
                }
                ((ArrayNode) guild.get("invited")).add(other.path("id").asText());
                return Commands.ok();
            }
            case "get_guild_member_details":
            case "get_applicant_details": {
                String id = p.path(method.startsWith("get_guild") ? "member_id" : "player_id").asText();
                ObjectNode other = player(id);
                if (other == null) {
                    return Commands.refuse(method.startsWith("get_guild") ? "MEMBER_NOT_FOUND" : "PLAYER_NOT_FOUND");
                }
                String prefix = method.startsWith("get_guild") ? "member" : "player";
                ObjectNode r = Commands.ok();
                r.set(prefix, other);
                ArrayNode items = r.putArray(prefix + "_items");
                for (JsonNode itemId : other.path("item_ids")) {
                    items.addObject().put("id", itemId.asInt()).put("item_id", itemId.asInt()).put("quantity", 1);
                }
                r.putArray(prefix + "_posts");
                r.putObject(prefix + "_bonus_map");
                return r;
            }
            case "update_member_rank":
            case "remove_member":
            case "transfer_guild_ownership": {
                String id = p.path(method.startsWith("update") ? "player_id" : method.startsWith("remove") ? "player_id_to_remove" : "new_owner_id").asText();
                if (!members.has(id) || id.equals(me())) {
                    return Commands.refuse("MEMBER_NOT_FOUND");
                }
                if (!may(method.startsWith("remove") ? "remove_member" : "update_member") || method.startsWith("transfer") && rank() != 1
                        || members.path(id).asInt() <= rank()) {
                    return Commands.refuse("INSUFFICIENT_RANK");
                }
                if (method.startsWith("update")) {
                    members.put(id, Math.min(Math.max(p.path("rank_id").asInt(), 2), 3));
                } else if (method.startsWith("remove")) {
                    members.remove(id);
                } else {
                    members.put(id, 1);
                    members.put(me(), 2);
                    guild.put("owner", id);
                }
                return withDetails();
            }
            case "accept_join_request":
            case "reject_join_request":
            case "accept_all_join_requests":
            case "reject_all_join_requests": {
                if (!may("accept_join_request")) {
                    return Commands.refuse("INSUFFICIENT_RANK");
                }
                ArrayNode requests = (ArrayNode) guild.get("join_requests");
                for (Iterator<JsonNode> it = requests.elements(); it.hasNext(); ) {
                    String id = it.next().asText();
                    if (method.contains("_all_") || id.equals(p.path("requested_from_player_id").asText())) {
                        it.remove();
                        if (method.startsWith("accept")) {
                            members.put(id, 3);
                        }
                        if (!method.contains("_all_")) {
                            return withDetails();
                        }
                    }
                }
                return method.contains("_all_") ? withDetails() : Commands.refuse("REQUEST_NOT_FOUND");
            }
            case "get_guild_wall_posts":
            case "delete_guild_wall_post": {
                ArrayNode posts = (ArrayNode) guild.get("posts");
                if (method.startsWith("delete")) {
                    boolean deleted = false;
                    for (Iterator<JsonNode> it = posts.elements(); it.hasNext(); ) {
                        JsonNode post = it.next();
                        if (post.path("id").asInt() == p.path("post_id").asInt() && (post.path("poster_id").asText().equals(me()) || rank() < 3)) {
                            it.remove();
                            deleted = true;
                        }
                    }
                    if (!deleted) {
                        return Commands.refuse("INVALID_POST");
                    }
                }
                ObjectNode r = Commands.ok();
                r.set("posts", posts);
                return r;
            }
            case "add_guild_wall_post": {
                if (p.path("message").asText().trim().isEmpty()) {
                    return Commands.refuse("INVALID_POST");
                }
                ObjectNode post = ((ArrayNode) guild.get("posts")).addObject();
                post.put("id", s.nextId());
                post.put("guild_id", guild.path("id").asText());
                post.put("poster_id", me());
                post.put("poster_username", s.player.path("username").asText());
                post.put("poster_image_base_cache_key", s.player.path("image_base_cache_key").asText());
                post.put("poster_outfit_base_cache_key", s.player.path("outfit_base_cache_key").asText());
                post.put("poster_character_class_id", s.player.path("character_class_id").asInt());
                post.put("message", p.path("message").asText());
                post.put("time_created", PlayerState.now());
                post.put("is_deleted", false);
                ObjectNode r = Commands.ok();
                r.set("post", post);
                return r;
            }
            case "set_guild_welcome_message": {
                if (rank() > 2) {
                    return Commands.refuse("INSUFFICIENT_RANK");
                }
                if (p.path("message").asText().trim().isEmpty()) {
                    return Commands.refuse("INVALID_GUILD_MESSAGE");
                }
                guild.put("welcome", p.path("message").asText());
                ObjectNode r = Commands.ok();
                r.putObject("message").put("message", guild.path("welcome").asText());
                return r;
            }
            case "get_guild_resources":
            case "update_guild_resources": {
                if (method.startsWith("update")) {
                    String type = p.path("donation_type").asText();
                    int typeId = p.path("donation_type_id").asInt();
                    int amount = p.path("donation_amount").asInt();
                    if (amount <= 0) {
                        return Commands.refuse("INVALID_QUANTITY");
                    }
                    if (type.equals("item")) {
                        if (s.inventory("item", typeId).path("quantity").asInt() < amount) {
                            return Commands.refuse("INSUFFICIENT_RESOURCES");
                        }
                        s.addInventory("item", typeId, -amount);
                    } else if (!mCommands.pay(type, amount)) {
                        return Commands.refuse("INSUFFICIENT_RESOURCES");
                    }
                    addResource(type + ":" + typeId, amount);
                    ObjectNode donated = ((ObjectNode) guild.get("donations")).withObjectProperty(me());
                    donated.put(type, donated.path(type).asInt() + amount);
                }
                ObjectNode r = Commands.ok();
                r.set("resources", resources());
                return r;
            }
            case "load_guild_items": {
                ObjectNode r = Commands.ok();
                r.set("inventory", inventory());
                return r;
            }
            case "buy_item": {
                int itemId = p.path("item_id").asInt();
                int quantity = Math.max(p.path("quantity").asInt(1), 1);
                JsonNode tree = null;
                for (JsonNode row : s.data.rows("guild_bonus_trees")) {
                    tree = row.path("item_id").asInt() == itemId ? row : tree;
                }
                if (!may("buy")) {
                    return Commands.refuse("INSUFFICIENT_RANK");
                }
                if (tree == null) {
                    return Commands.refuse("INVALID_ITEM_IN_BONUS_TREE");
                }
                int owned = guild.path("inventory").path(String.valueOf(itemId)).asInt();
                if (owned + quantity > tree.path("max_level").asInt()) {
                    return Commands.refuse("MAX_BONUS_LEVEL_REACHED");
                }
                int cost = 0;
                for (JsonNode row : s.data.where("item_costs", "item_id", itemId)) {
                    cost += row.path("number_owned").asInt() >= owned && row.path("number_owned").asInt() < owned + quantity ? row.path("soft_currency_cost").asInt() : 0;
                }
                if (guild.path("resources").path("soft_currency:0").asInt() < cost) {
                    return Commands.refuse("INSUFFICIENT_RESOURCES");
                }
                addResource("soft_currency:0", -cost);
                ((ObjectNode) guild.get("inventory")).put(String.valueOf(itemId), owned + quantity);
                return withDetails();
            }
            case "get_fortifications":
            case "buy_fortification":
            case "upgrade_fortification": {
                int level = guild.path("fortification_level").asInt();
                if (!method.startsWith("get")) {
                    if (!may("buy")) {
                        return Commands.refuse("INSUFFICIENT_RANK");
                    }
                    if (method.startsWith("buy") ? level > 0 : level == 0 || level >= 3) {
                        return Commands.refuse(method.startsWith("buy") ? "INVALID_PARAMETERS" : "NOT_UPGRADEABLE");
                    }
                    if (guild.path("resources").path("soft_currency:0").asInt() < 1000 * (level + 1)) {
                        return Commands.refuse("INSUFFICIENT_RESOURCES");
                    }
                    addResource("soft_currency:0", -1000 * (level + 1));
                    guild.put("fortification_level", ++level);
                }
                ObjectNode r = Commands.ok();
                ArrayNode fortifications = r.putArray("fortifications");
                if (level > 0) {
                    fortifications.addObject().put("level", level).put("hp", 1000 * level).put("quantity", 1).put("is_upgradeable", level < 3 ? 1 : 0)
                            .put("upgrade_cash_cost", 1000 * (level + 1)).put("upgrade_concrete_cost", 0);
                }
                ArrayNode stats = r.putArray("stats");
                ArrayNode costs = r.putArray("costs");
                for (int l = 1; l <= 3; l++) {
                    stats.addObject().put("level", l).put("hp", 1000 * l).put("is_upgradeable", l < 3 ? 1 : 0);
                    costs.addObject().put("level", l).put("resource_type", "soft_currency").put("resource_id", 0).put("resource_amount", 1000 * l);
                }
                r.set("resources", resources());
                return r;
            }
            default:
                return Commands.refuse("UNKNOWN_COMMAND");
        }
    }

    private void addResource(String key, int amount) {
        ObjectNode resources = (ObjectNode) s.guild.get("resources");
        resources.put(key, resources.path(key).asInt() + amount);
    }

    private ArrayNode resources() {
        ArrayNode resources = GameServer.MAPPER.createArrayNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = s.guild.path("resources").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> resource = it.next();
            String[] key = resource.getKey().split(":");
            resources.addObject().put("resource_type", key[0]).put("resource_id", Integer.parseInt(key[1])).put("resource_amount", resource.getValue().asInt());
        }
        return resources;
    }

    private ArrayNode inventory() {
        ArrayNode inventory = GameServer.MAPPER.createArrayNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = s.guild.path("inventory").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> item = it.next();
            inventory.addObject().put("item_id", Integer.parseInt(item.getKey())).put("quantity", item.getValue().asInt());
        }
        return inventory;
    }

    private ObjectNode withDetails() {
        ObjectNode r = Commands.ok();
        r.set("guild_details", details());
        return r;
    }

    private ObjectNode summary(ObjectNode guild) {
        ObjectNode summary = GameServer.MAPPER.createObjectNode();
        summary.put("id", guild.path("id").asText());
        summary.put("guild_id", guild.path("id").asText());
        summary.put("name", guild.path("name").asText());
        summary.put("tag", guild.path("tag").asText());
        summary.put("guild_desc", guild.path("guild_desc").asText());
        summary.put("owner", guild.path("owner").asText());
        summary.put("owner_name", player(guild.path("owner").asText()).path("username").asText());
        summary.put("member_count", guild.path("members").size());
        summary.put("member_limit", MEMBER_LIMIT);
        summary.put("conscript_count", 0);
        summary.put("conscript_limit", 0);
        summary.put("rank", s.guilds.indexOf(guild) + 1);
        summary.put("war_points", 0);
        summary.put("invite_code", guild.path("invite_code").asText());
        return summary;
    }

    /** The player's guild as GuildDetails: summary, members, join requests, bonuses, resources and ranks. */
    ObjectNode details() {
        ObjectNode details = GameServer.MAPPER.createObjectNode();
        details.set("summary", summary(s.guild));
        ArrayNode members = details.putArray("members");
        for (Iterator<Map.Entry<String, JsonNode>> it = s.guild.path("members").fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> member = it.next();
            ObjectNode other = player(member.getKey());
            JsonNode donated = s.guild.path("donations").path(member.getKey());
            members.addObject().put("player_id", member.getKey()).put("username", other.path("username").asText()).put("level", other.path("level").asInt())
                    .put("rank_id", member.getValue().asInt()).put("role", member.getValue().asInt() == 1 ? "leader" : "member").put("member_type", "member")
                    .put("image_base_cache_key", other.path("image_base_cache_key").asText()).put("outfit_base_cache_key", other.path("outfit_base_cache_key").asText())
                    .put("donation_amount", donated.isMissingNode() ? "{}" : donated.toString());
        }
        ArrayNode requests = details.putArray("join_requests");
        for (JsonNode id : s.guild.path("join_requests")) {
            ObjectNode other = player(id.asText());
            requests.addObject().put("player_id", id.asText()).put("username", other.path("username").asText()).put("level", other.path("level").asInt());
        }
        details.set("inventory", inventory());
        details.set("resources", resources());
        ArrayNode ranks = details.putArray("ranks");
        String[] tags = {"Leader", "Officer", "Member"};
        for (int rank = 1; rank <= 3; rank++) {
            ranks.addObject().put("rank_id", rank).put("tag", tags[rank - 1]).put("permissions", PERMISSIONS[rank - 1]);
        }
        return details;
    }

    // The guild area and its boss

    ObjectNode loadArea(JsonNode p) {
        if (s.guild == null) {
            return Commands.refuse("NOT_IN_GUILD");
        }
        return area();
    }

    /** The guild area's boss: its health left, and each member's damage. */
    private ObjectNode area() {
        JsonNode boss = s.data.where("guild_area_bosses", "boss_id", BOSS_ID).get(0);
        JsonNode enemy = s.data.row("enemies", boss.path("enemy_id").asInt());
        ObjectNode r = Commands.ok();
        r.putObject("guild_boss_enemy_actives").putObject(String.valueOf(BOSS_ID)).put("boss_id", BOSS_ID).put("enemy_id", enemy.path("id").asInt())
                .put("area_id", boss.path("area_id").asInt()).put("max_health", enemy.path("max_health").asInt())
                .put("is_defeated", s.guild.path("boss_damage").asInt() >= enemy.path("max_health").asInt())
                .put("activated_time", PlayerState.date(System.currentTimeMillis() - 3600000L)).put("duration_hours", boss.path("duration_hours").asInt(72));
        r.putObject("guild_area_boss_enemy_player_progress").putArray(String.valueOf(BOSS_ID)).addObject()
                .put("username", s.player.path("username").asText()).put("progress", s.guild.path("boss_damage").asInt());
        r.putObject("guild_boss_total_progress").put(String.valueOf(BOSS_ID), s.guild.path("boss_damage").asInt());
        return r;
    }

    /** An attack in the guild area: spends the enemy's energy and gives its experience; boss damage counts for the guild. */
    ObjectNode attack(JsonNode p, String method) {
        if (s.guild == null) {
            return Commands.refuse("NOT_IN_GUILD");
        }
        boolean boss = method.contains("boss");
        JsonNode enemy = s.data.row("enemies", boss ? p.path("enemy_id").asInt() : p.path("active").path("enemy_id").asInt());
        int cost = enemy == null ? p.path("energy_required").asInt() : enemy.path("energy_cost").asInt();
        int energy = s.resource("energy");
        if (energy < cost) {
            return Commands.refuse("NOT_ENOUGH_ENERGY");
        }
        s.setResource("energy", energy - cost);
        s.addExperience(enemy == null ? p.path("experience_change").asInt() : enemy.path("experience_payout").asInt());
        if (boss) {
            s.guild.put("boss_damage", s.guild.path("boss_damage").asInt() + Math.max(p.path("damage_dealt").asInt(), 0));
            if (p.path("did_kill_target").asBoolean()) {
                mCommands.progress("killguildareaboss", BOSS_ID, 1);
            }
        } else if (p.path("did_kill_target").asBoolean() && enemy != null) {
            s.addCurrency("soft_currency", enemy.path("soft_currency_payout").asInt());
        }
        return area();
    }
}
