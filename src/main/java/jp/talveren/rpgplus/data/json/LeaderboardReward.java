/*
 * Reads one reward tier from JSON: the highest rank it covers, a reward type id and a description.
 * LoginResult collects these into its leaderboard reward list.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The reward for a range of leaderboard ranks.
 */
public class LeaderboardReward implements Serializable {

    private static final long serialVersionUID = 1108898755885806888L;

    public int mMaxRank;
    public int mRewardTypeId;
    public String mRewardDescription;

    public LeaderboardReward(JsonNode json) {
        // Only the upper rank bound is stored; nothing in this record holds where the tier starts.
        mMaxRank = JsonMarshallingUtil.getInt("max_rank", json);
        mRewardTypeId = JsonMarshallingUtil.getInt("reward_type_id", json);
        mRewardDescription = JsonMarshallingUtil.getString("reward_description", json);
    }
}
