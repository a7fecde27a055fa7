package jp.talveren.rpgplus.models;

import java.util.ArrayList;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.LeaderboardEntry;

public class Leaderboard {

    private ArrayList<LeaderboardEntry> leaderboard;
    private long lastUpdateTime = 0;

    public boolean canUpdate() {
        // A refresh is allowed once more than 300000 ms (5 minutes) have passed since the last
        // set. While lastUpdateTime is still 0, any clock reading above 300000 allows it.
        return RPGPlusApplication.time().inMillis() - lastUpdateTime > 300000l;
    }

    public ArrayList<LeaderboardEntry> getLeaderboard() {
        return leaderboard;
    }

    /**
     * Returns true if the internal leaderboard list exists and is nonempty.
     * 
     * @return True if the internal leaderboard list exists and is nonempty.
     */
    public boolean isAvailable() {
        return leaderboard != null && !leaderboard.isEmpty();
    }

    public void setLeaderboard(ArrayList<LeaderboardEntry> leaderboard) {
        this.leaderboard = leaderboard;
        // Setting any list, even null or empty, restarts the 5-minute wait.
        lastUpdateTime = RPGPlusApplication.time().inMillis();
    }
}
