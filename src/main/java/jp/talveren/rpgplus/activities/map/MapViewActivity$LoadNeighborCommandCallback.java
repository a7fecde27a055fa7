/*
 * Finishes the server round trip for a visit to another player's map. On success the reply's
 * NeighborInfo and a display name go to Controller.loadNeighborArea, together with a
 * TravelCompleteHandler built around a new NeighborHoodController. On error the UI is restored,
 * the travel popup is hidden and one of two error dialogs is shown.
 */
package jp.talveren.rpgplus.activities.map;

import java.util.HashMap;

import jp.talveren.rpgplus.Controller;
import jp.talveren.rpgplus.activities.map.controller.NeighborHoodController;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.NeighborInfo;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * Handles the reply to the travel-to-neighbour command. On failure the optional callback is run
 * here; on success it is passed on to the travel completion handler.
 */
class MapViewActivity$LoadNeighborCommandCallback implements CommandProtocol {
    final MapViewActivity activity;
    final WorkDoneCallback workDoneCallback;
    final Controller controller;

    /**
     * The callback may be null and is checked before use, and the controller is used only on
     * success.
     */
    MapViewActivity$LoadNeighborCommandCallback(MapViewActivity activity, WorkDoneCallback callback, Controller controller) {
        this.activity = activity;
        workDoneCallback = callback;
        this.controller = controller;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // Restores the UI and closes the travel popup before any error dialog is shown.
        activity.enableUiAfterTravel(false);
        activity.hideTravelToPopup();
        // A null response or return value falls through to the generic message. Only the reason
        // "NOT_NEIGHBOR" gets its own text.
        HashMap map = response == null ? null : (HashMap) response.mReturnValue;
        // equals is called on the constant, so a missing or null reason simply fails the test.
        if (map != null && map.containsKey("reason") && "NOT_NEIGHBOR".equals(map.get("reason")))
            new ErrorDialogFragment(activity.getResources().getString(2131231046)).show(activity.getSupportFragmentManager());
        else
            new ErrorDialogFragment(activity.getResources().getString(2131231495)).show(activity.getSupportFragmentManager());
        // The callback is optional; if it is null, the error path ends here.
        if (workDoneCallback != null)
            workDoneCallback.onWorkDone();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The return value is cast to NeighborInfo. The formatted username becomes the area name
        // used for both the load and the completion handler.
        NeighborInfo neighborInfo = (NeighborInfo) response.mReturnValue;
        String neighborName = activity.getString(2131231003, neighborInfo.mNeighbor.mUsername);
        // On success the callback is not called here; it goes into the handler together with
        // neighborInfo, and the activity is the last argument of loadNeighborArea.
        controller.loadNeighborArea(neighborInfo, neighborName, new TravelCompleteHandler(activity, neighborName, new NeighborHoodController(activity, activity.mMapView.mRenderer), workDoneCallback, neighborInfo), activity);
    }
}
