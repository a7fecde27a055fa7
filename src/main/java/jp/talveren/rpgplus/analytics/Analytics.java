/*
 * Logs named events with the player details while a session is open, and drops events outside a
 * session. The fields are volatile, so a session opened or closed, or info set, on one thread is
 * seen by sendEvent on another.
 */
package jp.talveren.rpgplus.analytics;

import android.util.Log;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.ActivePlayer;

/**
 * The game's analytics events. This build has no analytics service: events are written to the
 * log, with the player's common information, while a session is open.
 */
public class Analytics {

    private static final String TAG = Analytics.class.getSimpleName();

    private volatile boolean sessionOpen;
    /**
     * Empty until setCommonInfo finds an active player, and keeps its last value while no player
     * is present.
     */
    private volatile String commonInfo = "";

    public void openSession() {
        sessionOpen = true;
    }

    public void closeSession() {
        sessionOpen = false;
    }

    /**
     * Takes the player id and level that go with every later event.
     */
    public void setCommonInfo() {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        if (player != null) {
            // Player 42 at level 7 gives "player=42 level=7".
            commonInfo = "player=" + player.getPlayerID() + " level=" + player.getLevel();
        }
    }

    /**
     * @param name the event's name
     * @param json the event's fields as JSON text
     */
    public void sendEvent(String name, String json) {
        if (sessionOpen) {
            Log.i(TAG, name + " " + commonInfo + " " + json);
        }
    }
}
