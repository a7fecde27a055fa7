/*
 * Reads the home map out of the sync answer. PlayerSyncResult hands it the player_map node, each
 * part becomes a field, and the two expansion steps are handed to ExpansionRequirement.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player's home map: which tiles are expanded, and the expansion under way and the next one.
 */
public class PlayerMap implements Serializable {

    private static final long serialVersionUID = 988919006248984467L;

    public int mInitialMapId;
    public ArrayList<ArrayList<Integer>> mExpansionMap;
    public ExpansionRequirement mCurrentHometownExpansion;
    public ExpansionRequirement mNextHometownExpansion;
    public Date mTimeExpansionStarted;

    public PlayerMap(JsonNode json) {
        // A null node leaves every field at its default: 0 for the id and null for the rest.
        if (json == null) {
            return;
        }
        mInitialMapId = JsonMarshallingUtil.getInt("initial_map_id", json);
        // expansion_map is an array of arrays, and each inner array becomes one row. So
        // [[1,0],[1,1]] gives two rows of two, and rows may differ in length. asInt gives 0 for a
        // null or non-numeric cell.
        if (json.hasNonNull("expansion_map")) {
            mExpansionMap = new ArrayList<ArrayList<Integer>>();
            for (JsonNode value : json.get("expansion_map")) {
                ArrayList<Integer> row = new ArrayList<Integer>();
                for (JsonNode cell : value) {
                    row.add(cell.asInt());
                }
                mExpansionMap.add(row);
            }
        }
        if (json.hasNonNull("current_hometown_expansion")) {
            mCurrentHometownExpansion = new ExpansionRequirement(json.get("current_hometown_expansion"));
        }
        if (json.hasNonNull("next_hometown_expansion")) {
            mNextHometownExpansion = new ExpansionRequirement(json.get("next_hometown_expansion"));
        }
        mTimeExpansionStarted = JsonMarshallingUtil.getDate("time_expansion_started", json);
    }
}
