/*
 * Reads the player state that comes with an answer, building each part only when its key holds a
 * non-null value. Lists here stay null when absent, unlike LoginResult, so a null list and an
 * empty list remain distinct. Changed and deleted items and unit skills arrive as separate lists
 * built from the same types.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Player state that comes with every server answer. Only the player and its hash are always
 * there; the other parts are null when the answer leaves them out.
 */
public class Metadata implements Serializable {

    private static final long serialVersionUID = 928326947334377937L;

    public Player mPlayer;
    public String mPlayerHash;
    public GoalSetUpdate mGoalUpdate;
    public GuildGoalSetUpdate mGuildGoalUpdate;
    public ArrayList<PlayerItem> mChangedPlayerItems;
    public ArrayList<PlayerItem> mDeletedPlayerItems;
    public ArrayList<PlayerInventory> mPlayerInventory;
    public ServerData mServerData;
    public PlayerBonusMap mPlayerBonuses;
    public ArrayList<PlayerUnitSkill> mChangedUnitSkills;
    public ArrayList<PlayerUnitSkill> mDeletedUnitSkills;

    public Metadata(JsonNode json) {
        // The player is only built from a non-null node; nothing in this constructor throws if it
        // is missing.
        if (json.hasNonNull("player")) {
            mPlayer = new Player(json.get("player"));
        }
        mPlayerHash = JsonMarshallingUtil.getString("player_hash", json);
        if (json.hasNonNull("goal_update")) {
            mGoalUpdate = new GoalSetUpdate(json.get("goal_update"));
        }
        if (json.hasNonNull("guild_goal_update")) {
            mGuildGoalUpdate = new GuildGoalSetUpdate(json.get("guild_goal_update"));
        }
        // A non-null array always gives a list, even an empty one. Only a missing or null key
        // leaves the field null.
        if (json.hasNonNull("changed_player_items")) {
            mChangedPlayerItems = new ArrayList<PlayerItem>();
            for (JsonNode value : json.get("changed_player_items")) {
                mChangedPlayerItems.add(new PlayerItem(value));
            }
        }
        // Deleted items are built as full PlayerItem objects from whatever fields each element
        // carries, the same way as changed ones.
        if (json.hasNonNull("deleted_player_items")) {
            mDeletedPlayerItems = new ArrayList<PlayerItem>();
            for (JsonNode value : json.get("deleted_player_items")) {
                mDeletedPlayerItems.add(new PlayerItem(value));
            }
        }
        // The inventory gets its own list: an empty array gives an empty list, and a missing key
        // gives null.
        if (json.hasNonNull("player_inventory")) {
            mPlayerInventory = new ArrayList<PlayerInventory>();
            for (JsonNode value : json.get("player_inventory")) {
                mPlayerInventory.add(new PlayerInventory(value));
            }
        }
        if (json.hasNonNull("server_data")) {
            mServerData = new ServerData(json.get("server_data"));
        }
        if (json.hasNonNull("player_bonuses")) {
            mPlayerBonuses = new PlayerBonusMap(json.get("player_bonuses"));
        }
        if (json.hasNonNull("changed_unit_skills")) {
            mChangedUnitSkills = new ArrayList<PlayerUnitSkill>();
            for (JsonNode value : json.get("changed_unit_skills")) {
                mChangedUnitSkills.add(new PlayerUnitSkill(value));
            }
        }
        // Deleted unit skills follow the same rule as deleted items: a non-null array gives a
        // list, even when it is empty.
        if (json.hasNonNull("deleted_unit_skills")) {
            mDeletedUnitSkills = new ArrayList<PlayerUnitSkill>();
            for (JsonNode value : json.get("deleted_unit_skills")) {
                mDeletedUnitSkills.add(new PlayerUnitSkill(value));
            }
        }
    }
}
