/*
 * Parses one server command reply from a Jackson tree into a status header plus a return value.
 * The JSON constructor checks the header fields, reads them, derives the success flag from
 * return_value, then passes return_value to setReturnValue. That method picks a typed result class
 * from the service and method pair, or falls back to a plain string-keyed map. Callers read the
 * typed object from mReturnValue directly, or use getField on the map fallback. The success flag
 * must be set before setReturnValue runs, because the dispatch reads it.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.guild.GuildApplicantInfo;
import jp.talveren.rpgplus.data.json.guild.GuildBonusesLoad;
import jp.talveren.rpgplus.data.json.guild.GuildBuyFortificationResult;
import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.data.json.guild.GuildDonateLoad;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationLoad;
import jp.talveren.rpgplus.data.json.guild.GuildInvites;
import jp.talveren.rpgplus.data.json.guild.GuildList;
import jp.talveren.rpgplus.data.json.guild.GuildMemeberInfo;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.data.json.guild.GuildWall;
import jp.talveren.rpgplus.data.json.guild.GuildWallList;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.communication.exception.InvalidCommandResponseException;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class CommandResponse {
	/**
	 * JSON keys of the reply; all but return_value must be present or the JSON constructor rejects
	 * the reply.
	 */
	private static final String STATUS_FIELD_NAME = "status";
	private static final String EXPLICIT_FIELD_NAME = "_explicitType";
	private static final String METHOD_FIELD_NAME = "method";
	private static final String SEQUENCE_NUMBER_FIELD_NAME = "sequence_num";
	private static final String SERVICE_FIELD_NAME = "service";
	private static final String RETURN_VALUE_FIELD_NAME = "return_value";

	/**
	 * Header values copied from the reply; they are public and can be overwritten by any caller
	 * after parsing.
	 */
	public String mCommandStatus;
	public String mExplicitType;
	public String mMethod;
	public int mSequenceNumber;
	public String mService;
	/**
	 * Holds either one of the typed result objects chosen in setReturnValue or, for unmatched or
	 * failed replies, a HashMap<String, Object>; stays null when the reply has no return_value.
	 */
	public Object mReturnValue;
	/**
	 * The local goal that a goal restart reply carries; null for every other reply.
	 */
	public Object mBusinessContainer;
	/**
	 * False by default, so a reply without return_value reports failure through
	 * getCommandSuccessStatus even when its status is OK.
	 */
	private boolean commandSuccessStatus;

	/**
	 * Builds an empty response with every field at its Java default (null, 0, false).
	 */
	public CommandResponse() {

	}

	/**
	 * Throws InvalidCommandResponseException when any of status, _explicitType, method,
	 * sequence_num or service is missing; the check uses has, so a key that is present with a JSON
	 * null still passes.
	 */
	@SuppressWarnings("unchecked")
	public CommandResponse(JsonNode jsonNode) throws InvalidCommandResponseException {
		if (!(jsonNode.has(STATUS_FIELD_NAME) && jsonNode.has(EXPLICIT_FIELD_NAME) && jsonNode.has(METHOD_FIELD_NAME) && jsonNode.has(SEQUENCE_NUMBER_FIELD_NAME) && jsonNode.has(SERVICE_FIELD_NAME))) {
			throw new InvalidCommandResponseException();
		}

		// Header values are read only after the presence check, so these getters never see a
		// missing key.
		this.mCommandStatus = JsonMarshallingUtil.getString(STATUS_FIELD_NAME, jsonNode);
		this.mExplicitType = JsonMarshallingUtil.getString(EXPLICIT_FIELD_NAME, jsonNode);
		this.mMethod = JsonMarshallingUtil.getString(METHOD_FIELD_NAME, jsonNode);
		this.mSequenceNumber = JsonMarshallingUtil.getInt(SEQUENCE_NUMBER_FIELD_NAME, jsonNode);
		this.mService = JsonMarshallingUtil.getString(SERVICE_FIELD_NAME, jsonNode);

		if (jsonNode.has(RETURN_VALUE_FIELD_NAME)) {
			JsonNode returnValueNode = jsonNode.get(RETURN_VALUE_FIELD_NAME);

			// A missing success key counts as success: return_value {"player_item": {...}} yields
			// true, while {"success": false} yields false and forces the map fallback in
			// setReturnValue.
			if (returnValueNode.has("success")) {
				this.commandSuccessStatus = JsonMarshallingUtil.getBoolean("success", returnValueNode);
			} else {
				this.commandSuccessStatus = true;
			}

			// Must come after the success assignment, because setReturnValue reads
			// commandSuccessStatus to choose between typed parsing and the map.
			setReturnValue(returnValueNode);
		}
	}

	/**
	 * True when return_value lacks a success key, the parsed flag when it has one, and false when
	 * there was no return_value at all.
	 */
	public boolean getCommandSuccessStatus() {
		return commandSuccessStatus;
	}

	/**
	 * Returns the value under fieldName only when mReturnValue is the map fallback; for typed
	 * results or a missing key it returns null. The cast to T is unchecked, so a wrong type shows
	 * up as a ClassCastException where the caller assigns the result.
	 */
	public <T> T getField(String fieldName) {
		T result = null;

		if (this.mReturnValue instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> returnValueHashMap = (Map<String, Object>) this.mReturnValue;
			@SuppressWarnings("unchecked")
			T otherResult = (T) returnValueHashMap.get(fieldName);
			result = otherResult;
		}

		return result;
	}

	/**
	 * Converts the whole return_value into a HashMap; nested objects and arrays come back as the
	 * generic maps, lists and scalar wrappers Jackson produces for Object values, not as model
	 * classes.
	 */
	@SuppressWarnings("unchecked")
	private void mapReturnValueToHashMap(JsonNode returnValueNode) {
		mReturnValue = RPGPlusApplication.getObjectMapper().convertValue(returnValueNode, new TypeReference<HashMap<String, Object>>() {
		});
	}

	// Here lies a large number of if-else statements that determine what command response class we should map to...
	private void setReturnValue(JsonNode returnValueNode) {

		// Typed parsing happens only when status is exactly OK and the success flag is true; any
		// other status, or success false, drops to the map fallback at the end. Matching is
		// case-sensitive string equality on service first, then method, and each unmatched method
		// also falls back to the map.
		if (this.mCommandStatus.equals("OK") && commandSuccessStatus) {
			if (mService.equals("start.game")) {
				if (mMethod.equals("load")) {
					this.mReturnValue = new LoginResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("tutorials.tutorials")) {
				// These tutorial methods all return the item under player_item, so they share one
				// branch and pass that sub-node rather than the whole return value.
				if (mMethod.equals("select_starting_item") || mMethod.equals("enhance") || mMethod.equals("breed_and_hatch")) {
					this.mReturnValue = new PlayerItem(returnValueNode.get("player_item"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("buildings.buildings")) {
				// For example, service buildings.buildings with method upgrade yields a
				// PlayerBuilding built from return_value.player_building, while collect parses the
				// whole return_value as a BuildingCollectResult.
				if (mMethod.equals("collect")) {
					this.mReturnValue = new BuildingCollectResult(returnValueNode);
				} else if (mMethod.equals("upgrade")) {
					this.mReturnValue = new PlayerBuilding(returnValueNode.get("player_building"));
				} else if (mMethod.equals("upgrade_instantly")) {
					this.mReturnValue = new PlayerBuilding(returnValueNode.get("player_building"));
				} else if (mMethod.equals("construct_instantly")) {
					this.mReturnValue = new PlayerBuilding(returnValueNode.get("player_building"));
				} else if (mMethod.equals("buy")) {
					this.mReturnValue = new PlayerBuilding(returnValueNode.get("player_building"));
				} else if (mMethod.equals("place")) {
					this.mReturnValue = new PlayerBuilding(returnValueNode.get("player_building"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("props.props")) {
				if (mMethod.equals("buy")) {
					this.mReturnValue = new PlayerProp(returnValueNode.get("player_prop"));
				} else if (mMethod.equals("place")) {
					this.mReturnValue = new PlayerProp(returnValueNode.get("player_prop"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("neighbors.neighbors")) {
				// Both accept methods produce the same MafiaAcceptResult shape.
				if (mMethod.equals("accept_neighbor_request")) {
					this.mReturnValue = new MafiaAcceptResult(returnValueNode);
				} else if (mMethod.equals("accept_all_neighbor_requests")) {
					this.mReturnValue = new MafiaAcceptResult(returnValueNode);
				} else if (mMethod.equals("load_neighbor")) {
					this.mReturnValue = new NeighborInfo(returnValueNode);
				} else if (mMethod.equals("get_neighbors_by_most_recent")) {
					this.mReturnValue = new MafiaMobResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("battle.battle")) {
				if (mMethod.equals("load_rival")) {
					this.mReturnValue = new RivalInfo(returnValueNode);
				} else if (mMethod.equals("load_battle_list")) {
					this.mReturnValue = new BattleListResponse(returnValueNode);
				} else if (mMethod.equals("fight")) {
					this.mReturnValue = new BattleResultResponse(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("wall.wall")) {
				if (mMethod.equals("load_wall")) {
					this.mReturnValue = new LoadWallResult(returnValueNode);
				} else if (mMethod.equals("post_to_wall")) {
					this.mReturnValue = new PostWallResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("profile.profile")) {
				if (mMethod.equals("unlock_outfit_option")) {
					this.mReturnValue = new UnlockOutfitOptionResult(returnValueNode);
				} else if (mMethod.equals("save_outfit")) {
					this.mReturnValue = new PlayerOutfit(returnValueNode);
				} else if (mMethod.equals("expand_area")) {
					this.mReturnValue = new PlayerMap(returnValueNode.get("player_map"));
				} else if (mMethod.equals("finish_expand")) {
					this.mReturnValue = new PlayerMap(returnValueNode.get("player_map"));
				} else if (mMethod.equals("player_sync")) {
					this.mReturnValue = new PlayerSyncResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("vip.vip")) {
				if (mMethod.equals("load_vip_list")) {
					this.mReturnValue = new VipListResponse(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("leaderboards.leaderboards")) {
				if (mMethod.equals("get_lockbox_event_leaderboard")) {
					this.mReturnValue = new LeaderboardResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("lockboxes.lockboxes")) {
				if (mMethod.equals("open_lockbox")) {
					this.mReturnValue = new OpenLockboxResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("enhancement.enhancement")) {
				if (mMethod.equals("enhance")) {
					this.mReturnValue = EnhanceModel.EnhanceResponse.of(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("breedings.breedings")) {
				if (mMethod.equals("breed_and_hatch")) {
					this.mReturnValue = new PlayerItem(returnValueNode.get("player_item"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("items.items")) {
				if (mMethod.equals("activate")) {
					this.mReturnValue = new ActivateItemResult(returnValueNode);
				} else if (mMethod.equals("activate_multiple")) {
					this.mReturnValue = new ActivateMultipleItemsResult(returnValueNode);
				} else if (mMethod.equals("set_selected_items")) {
					this.mReturnValue = new PlayerItemsSelected(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("crates.crates")) {
				// buy and open both parse into CratePurchaseResult from the whole return value.
				if (mMethod.equals("buy") || mMethod.equals("open")) {
					this.mReturnValue = new CratePurchaseResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("guilds.guilds")) {
				// In this guild block the first matching branch wins; several methods parse a
				// sub-node (guild, guild_details, lookup_result, post, message) instead of the
				// whole return value.
				if (mMethod.equals("load_guild_list")) {
					this.mReturnValue = new GuildList(returnValueNode);
				} else if (mMethod.equals("load_guild_conscript_list")) {
					this.mReturnValue = new GuildList(returnValueNode);
				} else if (mMethod.equals("get_guild_wall_posts")) {
					this.mReturnValue = new GuildWallList(returnValueNode);
				} else if (mMethod.equals("delete_guild_wall_post")) {
					this.mReturnValue = new GuildWallList(returnValueNode);
				} else if (mMethod.equals("get_all_join_invites")) {
					this.mReturnValue = new GuildInvites(returnValueNode);
				} else if (mMethod.equals("get_guild_resources")) {
					this.mReturnValue = new GuildDonateLoad(returnValueNode);
				} else if (mMethod.equals("update_guild_resources")) {
					this.mReturnValue = new GuildDonateLoad(returnValueNode);
				} else if (mMethod.equals("get_fortifications")) {
					this.mReturnValue = new GuildFortificationLoad(returnValueNode);
				} else if (mMethod.equals("buy_fortification")) {
					this.mReturnValue = new GuildBuyFortificationResult(returnValueNode);
				} else if (mMethod.equals("upgrade_fortification")) {
					this.mReturnValue = new GuildBuyFortificationResult(returnValueNode);
				} else if (mMethod.equals("load_guild_items")) {
					this.mReturnValue = new GuildBonusesLoad(returnValueNode);
				} else if (mMethod.equals("load_player_guild")) {
					// load_player_guild reads the guild under guild, whereas the membership and
					// purchase methods below read it under guild_details.
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild"));
				} else if (mMethod.equals("accept_join_request")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("reject_join_request")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("accept_all_join_requests")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("reject_all_join_requests")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("remove_member")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("update_member_rank")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("transfer_guild_ownership")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("find_guild_by_invite_code")) {
					this.mReturnValue = new GuildSummary(returnValueNode.get("lookup_result"));
				} else if (mMethod.equals("get_all_join_invites")) {
					this.mReturnValue = new GuildInvites(returnValueNode);
				} else if (mMethod.equals("load_guild_by_guild_id")) {
					this.mReturnValue = new GuildSummary(returnValueNode.get("guild"));
				} else if (mMethod.equals("add_guild_wall_post")) {
					this.mReturnValue = new GuildWall(returnValueNode.get("post"));
				} else if (mMethod.equals("buy_fortification") || mMethod.equals("upgrade_fortification")) {
					this.mReturnValue = new GuildBuyFortificationResult(returnValueNode);
				} else if (mMethod.equals("get_applicant_details")) {
					this.mReturnValue = new GuildApplicantInfo(returnValueNode);
				} else if (mMethod.equals("get_guild_member_details")) {
					this.mReturnValue = new GuildMemeberInfo(returnValueNode);
				} else if (mMethod.equals("buy_item")) {
					this.mReturnValue = new GuildDetails(returnValueNode.get("guild_details"));
				} else if (mMethod.equals("set_guild_welcome_message")) {
					this.mReturnValue = new GuildWelcomeMessage(returnValueNode.get("message"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("goals.goals")) {
				// restart_chain builds the chain from player_limited_time_goal_chain, attaches the
				// goal parsed from active_goal, and exposes that same goal object through
				// mBusinessContainer.
				if (mMethod.equals("restart_chain")) {
					GoalChainResponse response = new GoalChainResponse(returnValueNode.get("player_limited_time_goal_chain"));
					response.mGoal = new ClientActiveGoal(returnValueNode.get("active_goal"));
					mReturnValue = response;
					mBusinessContainer = response.mGoal;
				} else if (mMethod.equals("restart")) {
					// Both fields point to one ClientActiveGoal instance, so a change made through
					// either field shows in both.
					this.mReturnValue = this.mBusinessContainer = new ClientActiveGoal(returnValueNode.get("active_goal"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("consumables.consumables")) {
				// Both consumable methods return the updated stack under player_inventory.
				if (mMethod.equals("buy") || mMethod.equals("apply")) {
					this.mReturnValue = new PlayerInventory(returnValueNode.get("player_inventory"));
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("areas.areas")) {
				if (mMethod.equals("load_guild_area")) {
					this.mReturnValue = new LoadGuildAreaResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else if (mService.equals("enemies.enemies")) {
				// All three guild-area attack methods share GuildAreaBossAttackResult.
				if (mMethod.equals("attack_guild_boss_monster_and_buy_reqs") || mMethod.equals("attack_monster_in_guild_area_and_buy_reqs") || mMethod.equals("attack_building_in_guild_area_and_buy_reqs")) {
					this.mReturnValue = new GuildAreaBossAttackResult(returnValueNode);
				} else {
					mapReturnValueToHashMap(returnValueNode);
				}
			} else {
				// Services not listed above are never typed; their return value always ends up as
				// the map.
				mapReturnValueToHashMap(returnValueNode);
			}
		} else {
			// Non-OK or unsuccessful replies are kept as a map, so getField can still read their
			// fields by name.
			mapReturnValueToHashMap(returnValueNode);
		}

	}
}
