// Stand-in for Google Play game services' client: it never connects, so whatever needs a signed-in player
// throws IllegalStateException.
package com.google.android.gms.games;

import android.content.Intent;
import android.view.View;

public class GamesClient {

    /**
     * Always false in this stub; the real client reports true once it has connected.
     */
    public boolean isConnected() {
        return false;
    }

    /** Nothing pops up here. */
    public void setViewForPopups(View view) {
    }

    public String getCurrentPlayerId() {
        throw notSignedIn();
    }

    public void unlockAchievement(String achievementId) {
        throw notSignedIn();
    }

    public Intent getAchievementsIntent() {
        throw notSignedIn();
    }

    private static IllegalStateException notSignedIn() {
        return new IllegalStateException("Not signed in.");
    }
}
