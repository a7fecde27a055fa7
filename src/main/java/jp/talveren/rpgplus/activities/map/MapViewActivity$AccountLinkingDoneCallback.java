/*
 * Reacts to the end of Google account linking for the map activity: it either ends the game and
 * closes the activity so it can restart, or marks the logged-in player as verified.
 */
package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.GoogleAccountLinker.LinkingDoneCallback;

class MapViewActivity$AccountLinkingDoneCallback
implements LinkingDoneCallback {
    final MapViewActivity activity;

    MapViewActivity$AccountLinkingDoneCallback(MapViewActivity mapViewActivity) {
        this.activity = mapViewActivity;
    }

    @Override
    public void onLinkingDone(boolean needToRestart) {
        if (needToRestart) {
            // pendingRestart is set before endGame and finish run.
            this.activity.pendingRestart = true;
            RPGPlusApplication.endGame();
            this.activity.finish();
        } else {
            // Without a restart the activity stays open, and only the achievement controller is
            // told that the player is verified.
            this.activity.mAchievementController.setloggedInPlayerVerifiedCorrect(true);
        }
    }
}
