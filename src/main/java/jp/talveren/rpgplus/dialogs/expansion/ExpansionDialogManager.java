/*
 * Static helpers the map activity calls to pick the expansion UI. A tapped tile hands control to
 * an ExpansionController. Otherwise the running-expansion dialog is shown only when the player map
 * records a start time. The finished notice clears the startup flag before it is shown.
 */
package jp.talveren.rpgplus.dialogs.expansion;

import java.util.Date;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.ExpansionController;
import jp.talveren.rpgplus.dialogs.GeneralDialog;
import jp.talveren.rpgplus.displays.ExpansionTile;

/**
 * Chooses what the hood's expansion shows: the buy view for a tapped tile, the timer of a running
 * expansion, or the notice that one has finished.
 */
public final class ExpansionDialogManager {

    private ExpansionDialogManager() {
    }

    /**
     * A tapped purchasable tile opens the expansion view with its price and buy button.
     */
    public static void showExpandDialogForTile(MapViewActivity activity, ExpansionTile tile) {
        RPGPlusApplication.controller().transitionTo(new ExpansionController(activity, activity.mMapView.mRenderer), tile);
    }

    /**
     * Shows the running expansion, if there is one.
     */
    public static void showExpandDialog(MapViewActivity activity) {
        // With no expansion running, nothing is shown.
        if (isExpansionInProgress()) {
            new ExpansionInProgressDialog().show(activity.getSupportFragmentManager());
        }
    }

    /**
     * Shown after travelling home for an expansion goal.
     */
    public static void showExpansionDialog(MapViewActivity activity) {
        showExpandDialog(activity);
    }

    public static void showCompletedDialog(MapViewActivity activity) {
        RPGPlusApplication.gameModel().mIsHoodExpandedOnStartup = false;
        new GeneralDialog(activity, null, null, activity.getString(R.string.hood_expansion_complete), true)
                .show(activity.getSupportFragmentManager());
    }

    /**
     * Package-private so that ExpansionInProgressDialog can use the same test on each tick. A
     * start time that is null or at epoch zero means no expansion is running.
     */
    static boolean isExpansionInProgress() {
        Date started = RPGPlusApplication.gameModel().mPlayerMap.mTimeExpansionStarted;
        return started != null && started.getTime() != 0;
    }
}
