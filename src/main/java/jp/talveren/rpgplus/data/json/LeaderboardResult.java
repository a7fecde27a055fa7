/*
 * Turns the leaderboard answer into a list with one LeaderboardEntry per array element, kept in
 * the order the server sent them.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer to leaderboards.leaderboards/get_lockbox_event_leaderboard.
 */
public class LeaderboardResult implements Serializable {

    private static final long serialVersionUID = 345950027033171414L;

    public ArrayList<LeaderboardEntry> mLeaderboard;

    public LeaderboardResult(JsonNode json) {
        // A missing or null leaderboard leaves mLeaderboard null rather than empty, so readers
        // have to check for null.
        if (json.hasNonNull("leaderboard")) {
            mLeaderboard = new ArrayList<LeaderboardEntry>();
            for (JsonNode value : json.get("leaderboard")) {
                mLeaderboard.add(new LeaderboardEntry(value));
            }
        }
    }
}
