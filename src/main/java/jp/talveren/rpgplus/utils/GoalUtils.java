/*
 * Clears the expired flag on every goal in the game model whose chain id equals the folder id, so
 * a restarted chain's goals count again. Folder 0 returns at once, and the database argument is
 * never read.
 */
package jp.talveren.rpgplus.utils;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.goal.Goal;

public class GoalUtils {
    /**
     * Updates the goals of a folder (a goal chain) after the chain was restarted: none of them
     * counts as expired any more. Folder 0 holds the goals outside any chain and is left alone.
     */
    public static void updateFolder(int folderId, DatabaseAgent database) {
        if (folderId == 0) {
            return;
        }
        // Every goal is walked, because goals are not grouped by chain here.
        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            if (goal.mGoalChainId == folderId) {
                goal.mIsExpired = false;
            }
        }
    }
}
