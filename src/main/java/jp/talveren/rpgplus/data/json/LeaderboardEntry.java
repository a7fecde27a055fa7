/*
 * Reads one leaderboard row (rank, username and lockbox token count) from a JSON object.
 * LeaderboardResult builds one of these per element of its leaderboard array.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One row of a leaderboard.
 */
public class LeaderboardEntry implements Serializable {

    private static final long serialVersionUID = 958553206581692778L;

    public int mRank;
    public String mUsername;
    public int mLockboxTokens;

    public LeaderboardEntry(JsonNode json) {
        mRank = JsonMarshallingUtil.getInt("rank", json);
        mUsername = JsonMarshallingUtil.getString("username", json);
        mLockboxTokens = JsonMarshallingUtil.getInt("lockbox_tokens", json);
    }
}
