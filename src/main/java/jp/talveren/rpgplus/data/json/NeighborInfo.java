/*
 * Reads the ally-visit answer into a Neighbor, three lists and two optional objects. The lists
 * always exist, and are empty when their key is missing or null. The neighbor, the bonuses and the
 * visit reward stay null when absent. Neighbor and VisitReward are nested types that only this
 * answer builds.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to neighbors.neighbors/load_neighbor: the ally being visited, its buildings, units,
 * wall posts and bonuses, and what the visit gave.
 */
public class NeighborInfo implements Serializable {

    private static final long serialVersionUID = 7316470582918461734L;

    public Neighbor mNeighbor;
    public ArrayList<PlayerBuilding> mNeighborBuildings;
    public ArrayList<PlayerItem> mNeighborItems;
    public ArrayList<PlayerWall> mNeighborPosts;
    public PlayerBonusMap mPlayerBonuses;
    public VisitReward mVisitReward;

    public NeighborInfo(JsonNode json) {
        if (json.hasNonNull("neighbor")) {
            mNeighbor = new Neighbor(json.get("neighbor"));
        }
        // Buildings, items and posts use has(), so a JSON null also ends as an empty list rather
        // than null.
        mNeighborBuildings = new ArrayList<PlayerBuilding>();
        if (json.has("neighbor_buildings")) {
            for (JsonNode value : json.get("neighbor_buildings")) {
                mNeighborBuildings.add(new PlayerBuilding(value));
            }
        }
        mNeighborItems = new ArrayList<PlayerItem>();
        if (json.has("neighbor_items")) {
            for (JsonNode value : json.get("neighbor_items")) {
                mNeighborItems.add(new PlayerItem(value));
            }
        }
        mNeighborPosts = new ArrayList<PlayerWall>();
        if (json.has("neighbor_posts")) {
            for (JsonNode value : json.get("neighbor_posts")) {
                mNeighborPosts.add(new PlayerWall(value));
            }
        }
        if (json.hasNonNull("player_bonuses")) {
            mPlayerBonuses = new PlayerBonusMap(json.get("player_bonuses"));
        }
        // mVisitReward stays null when the answer carries no reward, so readers must check it
        // before use.
        if (json.hasNonNull("visit_reward")) {
            mVisitReward = new VisitReward(json.get("visit_reward"));
        }
    }

    /**
     * The ally being visited: a full player record, with its id also under mPlayerId.
     */
    public static class Neighbor extends Player {

        private static final long serialVersionUID = 2958811412532283411L;

        /**
         * Holds the same value as the inherited mId, copied once; a later assignment to either
         * field does not change the other.
         */
        public String mPlayerId;

        public Neighbor(JsonNode json) {
            super(json);
            // super(json) has already run at this point, so mId holds whatever Player's
            // constructor read.
            mPlayerId = mId;
        }
    }

    /**
     * What the first visit of the day gave the player.
     */
    public static class VisitReward implements Serializable {

        private static final long serialVersionUID = 5379140212707834911L;

        public int mSoftCurrency;
        public int mEnergy;
        public int mStamina;

        public VisitReward(JsonNode json) {
            mSoftCurrency = JsonMarshallingUtil.getInt("soft_currency", json);
            mEnergy = JsonMarshallingUtil.getInt("energy", json);
            mStamina = JsonMarshallingUtil.getInt("stamina", json);
        }
    }
}
