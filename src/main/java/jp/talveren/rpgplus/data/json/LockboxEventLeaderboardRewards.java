/*
 * Reads nothing from its JSON node. LoginResult still adds one of these per array element, so only
 * their count carries information.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * A reward the player won on a lockbox event leaderboard.
 */
public class LockboxEventLeaderboardRewards implements Serializable {

    private static final long serialVersionUID = 189062246352347683L;

    public LockboxEventLeaderboardRewards(JsonNode json) {
    }
}
