/*
 * Defines the two callbacks through which Command reports a server response, plus the service and
 * method name strings that commands carry. A command stores one service and one method name, and
 * Command.getTokenForMd5 joins them as ':' + service + '.' + method, followed by any user info, so
 * these strings are sent to the server and feed its md5 token. Implementers such as
 * CrateOpenCommand pass themselves as the delegate when they create a command. Each
 * responseHasArrived call then invokes exactly one of the two callbacks, provided the delegate is
 * still set.
 */
package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.data.json.CommandResponse;

/**
 * The delegate protocol for {@link jp.talveren.rpgplus.models.communication.Command Command} objects,
 * together with the service and method names used by commands.
 */
public interface CommandProtocol {

	/**
	 * Interface fields are implicitly public static final compile-time constants, so code compiled
	 * against them holds the value inline; after changing a string, those callers must be rebuilt.
	 * Service names use a dotted two-part form, so for example AREAS_SERVICE with EXPAND_METHOD
	 * gives the token ':areas.areas.expand_area'.
	 */
	public static final String ACCOUNT_SERVICE = "accounts.accounts";

	/**
	 * Nothing in this interface ties a method to a service; a command receives both as separate
	 * arguments, as CrateOpenCommand does with OPEN_METHOD and CRATE_SERVICE, so a wrong pairing
	 * is not caught here.
	 */
	public static final String AREAS_SERVICE = "areas.areas";
	public static final String EXPAND_METHOD = "expand_area";
	public static final String FINISH_EXPAND_METHOD = "finish_expand";
	
	public static final String BUILDINGS_SERVICE = "buildings.buildings";
	public static final String UPGRADE_METHOD = "upgrade";
	public static final String UPGRADE_INSTANTLY_METHOD = "upgrade_instantly";
	public static final String RESET_METHOD = "reset";
	public static final String REPAIR_METHOD = "repair";

	public static final String CONSUMABLES_SERVICE = "consumables.consumables";
	/**
	 * BUY_CONSYMABLE_METHOD holds the same string as BUY_METHOD below; only the service sent with
	 * it tells the two requests apart.
	 */
	public static final String BUY_CONSYMABLE_METHOD = "buy";
	public static final String APPLY_CONSYMABLE_METHOD = "apply";
	public static final String BUY_AND_APPLY_CONSYMABLE_METHOD = "buy_and_apply";

	public static final String ENEMIES_SERVICE = "enemies.enemies";
	/**
	 * Two service constants stand together here and the attack methods after them name no service,
	 * so the caller chooses which service each is sent with.
	 */
	public static final String ITEM_SERVICE = "items.items";
    public static final String ATTACK_BUILDING_AND_BUY_METHOD = "attack_building_and_buy_reqs";
    public static final String ATTACK_MONSTER_AND_BUY_METHOD = "attack_monster_and_buy_reqs";
	public static final String LEADERBOARD_SERVICE = "leaderboards.leaderboards";
	public static final String REFRESH_RIVALS_LIST_METHOD = "load_battle_list";
	public static final String REFRESH_VIP_LIST_METHOD = "load_vip_list";
	public static final String LOAD_RIVAL = "load_rival";
	public static final String FIGHT_TUTORIAL_RIVAL_METHOD = "fight_tutorial_rival";
	public static final String FIGHT_METHOD = "fight";
	public static final String EVENT_LOCKBOX_SERVICE = "lockboxes.lockboxes";
	public static final String OPEN_EVENT_LOCKBOX_METHOD = "open_lockbox";
	public static final String GET_LEADERBOARD_METHOD = "get_lockbox_event_leaderboard";
	public static final String OPEN_EVENT_LOCKBOX_TIME_RESET_METHOD = "reset_lockbox_cooldown";

	public static final String PROPS_SERVICE = "props.props";
	public static final String PLACE_METHOD = "place";
	public static final String PICKUP_METHOD = "pick_up_item";
	public static final String BUY_METHOD = "buy";
	public static final String COLLECT_METHOD = "collect";

	public static final String CRATE_SERVICE = "crates.crates";
	/**
	 * Used by CrateOpenCommand with CRATE_SERVICE, which gives the token prefix
	 * ':crates.crates.open'.
	 */
	public static final String OPEN_METHOD = "open";

	/**
	 * These account method names are declared before the service constant that follows them,
	 * unlike most groups, where the service comes first.
	 */
	public static final String CREATE_ACCOUNT_METHOD = "create_funzio_user";
	public static final String LOGIN_METHOD = "is_valid_password";
	public static final String MAKE_TRANSFER_FROM_METHOD = "make_transfer_from_device";
	public static final String MAKE_TRANSFER_TO_METHOD = "make_transfer_to_device";
	public static final String FUNZIO_SERVICE = "funzio.funziousers";
	
	public static final String JOBS_SERVICE = "jobs.jobs";
	public static final String PERFORM_METHOD = "perform";
    public static final String PERFORM_AND_BUY_METHOD = "perform_and_buy_reqs";
	public static final String ROB_METHOD = "rob";

	public static final String ENHANCE_SERVICE = "enhancement.enhancement";
	/**
	 * ENHANCE and TUTORIAL_ENHANCE hold the same string, as do EVOLVE and TUTORIAL_EVOLVE; each is
	 * a separate literal, so editing one leaves the other unchanged.
	 */
	public static final String ENHANCE = "enhance";

	public static final String EVOLVE_SERVICE = "breedings.breedings";
	public static final String EVOLVE = "breed_and_hatch";

	public static final String PROFILE_SERVICE = "profile.profile";
	public static final String UPDATE_PROFILE_AVATAR = "update_player_avatar";
	
	/**
	 * Command's error handling always passes an empty message for commands with this method name,
	 * whatever their synchronous level; other commands may get a message, depending on their level
	 * and which responseHasArrived overload runs.
	 */
	public static final String PLAYER_SYNC_METHOD = "player_sync";
	public static final String LOAD_METHOD = "load";

	public static final String START_GAME_SERVICE = "start.game";
	public static final String UPDATE_EMAIL_METHOD = "update_email";
	public static final String UPDATE_LAYOUT_METHOD = "update_layout";

	public static final String INVENTORY_SERVICE = "inventory.inventory";
	public static final String PLAYER_ITEM_DESELECT_METHOD = "deselect";
	public static final String PLAYER_ITEM_SELECT_METHOD = "select";
	public static final String PLAYER_ITEM_SELECT_MULTIPLE_METHOD = "set_selected_items"; 
	public static final String PLAYER_ITEM_ACTIVATE_METHOD = "activate";
	public static final String PLAYER_ITEM_ACTIVATE_MULTIPLE_METHOD = "activate_multiple"; 
	public static final String SELL_METHOD = "sell";

	public static final String INAPP_SERVICE = "inapppurchase.androidinapppurchase";
	public static final String VIP_STATUS_METHOD = "get_vip_status";
	public static final String REDEEM_AMAZON_IN_APP_PAYMENT = "redeem_amazon_in_app_payment";

	/**
	 * CONSTRUCT_INSTANTLY_METHOD and, below, REGISTER_C2DM_METHOD stand outside any service group,
	 * so the caller must supply the service.
	 */
	public static final String CONSTRUCT_INSTANTLY_METHOD = "construct_instantly";
	public static final String LOGGER_SERVICE = "util.logger";
	public static final String LOGGER_LOG_SIMPLE_MESSAGE = "log_simple_message";

	public static final String REGISTER_C2DM_METHOD = "update_android_push_registration_id";

	public static final String NEIGHBORS_SERVICE = "neighbors.neighbors";
	public static final String NEIGHBORS_LOAD = "load_neighbor";
	public static final String NEIGHBORS_GET_MOST_RECENT = "get_neighbors_by_most_recent";
	public static final String NEIGHBORS_SEND_REQUEST = "send_neighbor_request";
	public static final String NEIGHBORS_ACCEPT_REQUEST = "accept_neighbor_request";
	public static final String NEIGHBORS_ACCEPT_ALL_REQUESTS = "accept_all_neighbor_requests";
	public static final String NEIGHBORS_REJECT_REQUEST = "reject_neighbor_request";
	public static final String NEIGHBORS_REMOVE = "remove_neighbor";

	public static final String BATTLE_SERVICE = "battle.battle";

	public static final String VIP_SERVICE = "vip.vip";
	public static final String VIP_INVITE = "vip_invite";

	public static final String WALL_SERVICE = "wall.wall";
	public static final String WALL_LOAD_WALL = "load_wall";
	public static final String WALL_POST_TO_WALL = "post_to_wall";
	public static final String WALL_DELETE_WALL_POST = "delete_wall_post";
	public static final String WALL_BLOCK_PLAYER = "block_player";

	public static final String GOAL_SERVICE = "goals.goals";
	public static final String GOAL_RESTART = "restart"; 
	public static final String GOAL_RESTART_CHAIN = "restart_chain"; 

	public static final String TUTORIAL_SERVICE = "tutorials.tutorials";
	public static final String TUTORIAL_MARK_COMPLETE = "mark_tutorial_step_as_complete";
	public static final String TUTORIAL_CHOOSE_CHAMPION = "select_starting_item";
	public static final String TUTORIAL_ENHANCE = "enhance";
	public static final String TUTORIAL_EVOLVE = "breed_and_hatch";
	/**
	 * The tutorial methods include strings also used by the enhance and evolve groups; with
	 * TUTORIAL_SERVICE they form different tokens than with those groups' own services.
	 */
	public static final String TUTORIAL_OPEN_CRATE = "open_tutorial_mystery_group";

	/**
	 * These two device-link method names have no service declared beside them.
	 */
	public static final String CHECK_LINK_DEVICE_TO_ACCOUNT = "check_link_device_to_account";
	public static final String LINK_DEVICE_TO_ACCOUNT ="link_device_to_account";

	public static final String GUILDS_SERVICE = "guilds.guilds";
	public static final String GUILDS_FIND_GUILD = "find_guild_by_invite_code";
	public static final String GUILDS_LOAD_GUILD = "load_guild_by_guild_id";
	public static final String GUILDS_SEND_INVITE = "send_join_invite";
	public static final String GUILDS_ACCEPT_INVITE = "accept_join_invite";
	public static final String GUILDS_REJECT_INVITE = "reject_join_invite";
	public static final String GUILDS_GET_INVITES = "get_all_join_invites";
	public static final String GUILDS_SEND_REQUEST = "send_join_request";
	public static final String GUILDS_LEAVE = "leave_guild";
	public static final String GUILDS_LOAD_PLAYER = "load_player_guild";
	public static final String GUILDS_ADD_TO_WALL = "add_guild_wall_post";
	public static final String GUILDS_REMOVE_FROM_WALL = "delete_guild_wall_post";
	public static final String GUILDS_GET_WALL = "get_guild_wall_posts";
	public static final String GUILDS_CREATE = "create_guild";
	public static final String GUILDS_LOAD_LIST = "load_guild_list";

	public static final String GUILD_LOAD_ITEMS = "load_guild_items";
	public static final String GUILD_BUY_ITEMS = "buy_item";

	public static final String GUILD_LOAD_COMSCRIPT_LIST = "load_guild_conscript_list";
	public static final String GUILD_ACCEPT_ALL_JOIN_REQUESTS = "accept_all_join_requests";
	public static final String GUILD_ACCEPT_JOIN_REQUEST = "accept_join_request";

	public static final String GUILD_REJECT_ALL_JOIN_REQUESTS = "reject_all_join_requests";
	public static final String GUILD_REJECT_JOIN_REQUEST = "reject_join_request";

	public static final String GUILD_UPDATE_MEMBER ="update_member_rank";
	public static final String GUILD_REMOVE_MEMBER = "remove_member";
	public static final String GUILD_GET_MEMBER_DETAILS = "get_guild_member_details";
	public static final String GUILD_GET_APPLICANT_DETAILS = "get_applicant_details";

	public static final String GUILD_ADD_CONSCRIPT = "add_conscript";

	public static final String GUILD_GET_RESOURCES = "get_guild_resources";
	public static final String GUILD_UPDATE_RESOURCES = "update_guild_resources";

	public static final String GUILD_AREA_LOAD = "load_guild_area";
	public static final String GUILD_AREA_REFRESH = "refresh_guild_area";

	public static final String GUILD_AREA_ATTACK_BUILDING_REQ ="attack_building_in_guild_area_and_buy_reqs";
	public static final String GUILD_AREA_ATTACK_MONSTER_REQ ="attack_monster_in_guild_area_and_buy_reqs";
	public static final String GUILD_AREA_ATTACK_BOSS_REQ ="attack_guild_boss_monster_and_buy_reqs";

	public static final String GUILD_UPDATE_GUILD_DESC = "update_guild_description";

	public static final String GUILD_SET_WELCOME_MESSAGE = "set_guild_welcome_message";
	public static final String GUILD_SWITCH_OWNER = "transfer_guild_ownership";

	public static final String GUILD_GET_FORTIFICATION = "get_fortifications";
	public static final String GUILD_BUY_FORTIFICATION = "buy_fortification";
	public static final String GUILD_UPGRADE_FORTIFICATION = "upgrade_fortification";


	/**
	 * GUILDS_SERVICE is the last service constant; the method groups from here to the callbacks
	 * are separated only by blank lines, and their service comes from the caller.
	 */
	public static final String SAVE_SKILL_CHANGES = "save_skill_changes";
	public static final String REFUND_SKILLS = "refund_skills";

	public static final String CLASS_SAVE_USERNAME = "save_username";
	public static final String CLASS_SELECT = "select_character_class";

	public static final String ENTER_REFERRAL_CODE_METHOD = "enter_referral_code";

	public static final String BANK_DEPOSIT = "deposit";
	public static final String BANK_WITHDRAW = "withdraw";

	public static final String REDEEM_METHOD = "redeem";

	public static final String AVATAR_SAVE_OUTFIT = "save_outfit";
	public static final String AVATAR_UNLOCK_OUTFIT = "unlock_outfit_option";

	public static final String MARK_GOAL_AS_CLICKED = "mark_goal_as_clicked";
	public static final String MARK_GUILD_GOAL_AS_CLICKED = "mark_guild_goal_as_clicked";
	
	/**
	 * Called by Command.responseHasArrived only when the status string equals "OK" and the
	 * response reports success; it is skipped entirely if the command's delegate is null.
	 */
	void onCommandSuccess(CommandResponse p_CommandResponse);

	/**
	 * Called for every other response. Response may be null when the status is not "OK", and
	 * Command always passes null as the title. The message is empty, the current CommandErrorInfo
	 * message, or the message handed to Command, depending on the overload and the synchronous
	 * level, so implementers should handle the empty case.
	 */
	void onCommandError(CommandResponse response, String message, String title);

}
