package jp.talveren.rpgplus.activities.map;

import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.MapViewController;
import jp.talveren.rpgplus.controllers.area.AreaLoadListener;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.utils.WorkDoneCallback;

/**
 * Enter a MapViewController when an area is fully loaded.
 */
public class TravelCompleteHandler implements AreaLoadListener {

    /**
     * The activity which is using an asynchronous loader.
     */
    final MapViewActivity activity;

    /**
     * The destination.
     */
    final String displayName;

    /**
     * The MapViewController to enter.
     */
    final MapViewController controller;

    /**
     * The load completion callback passed by the caller, may be null.
     */
    final WorkDoneCallback callback;

    /**
     * Arguments to {@link jp.talveren.rpgplus.activities.map.controller.MapViewController#onEnter(Object...)}.
     */
    final Object[] payload;

    /**
     * Instantiate TravelCompleteHandler.
     * @param activity The activity causing the transition.
     * @param displayName The destination.
     * @param controller An instance of a class which extends {@link jp.talveren.rpgplus.activities.map.controller.MapViewController}.
     * @param callback The load completion callback passed by the caller, may be null.
     * @param payload Arguments for the {@link jp.talveren.rpgplus.activities.map.controller.MapViewController#onEnter(Object...)} of the next controller.
     */
    public TravelCompleteHandler(MapViewActivity activity, String displayName, MapViewController controller, WorkDoneCallback callback, Object... payload) {
        this.activity = activity;
        this.displayName = displayName;
        this.controller = controller;
        this.callback = callback;
        this.payload = payload;
    }

    /**
     * Enter a {@link jp.talveren.rpgplus.activities.map.controller.MapViewController} when an area has been fully loaded.
     */
    // Implement AreaLoadListener
    @Override
    public void onAreaLoadSuccess() {
        // The transition touches views, so it is posted to the UI thread. The load listener may be
        // called from another thread.
        activity.runOnUiThread(new EnterControllerRunnable(this));
    }

    /**
     * Handle an area that has failed to load by showing an error dialog.
     * @param messageRes Handle the failure by showing this error message resource.
     */
    // Implement AreaLoadListener
    @Override
    public void onAreaLoadFailure(final int messageRes) {

        //At this point, since we requested to go to a new map, deactivate the map view
        activity.enableUiAfterTravel(false);

        // On failure the callback is run at once. On success it is handed to the renderer instead
        // of being called here.
        if (callback != null) {
            callback.onWorkDone();
        }

        // Show the error message after the map transition.
        RPGPlusApplication.scheduler().runInUI(new ShowErrorRunnable(this, messageRes), 500, TimeUnit.MILLISECONDS);
    }

    static class ShowErrorRunnable implements Runnable
    {
        ShowErrorRunnable(TravelCompleteHandler handler, int messageResId)
        {
            this.handler = handler;
            // The message resource must contain a format slot for the destination's display name.
            messageRes = messageResId;
        }
    
        public void run()
        {
            // Skipping this while the activity finishes avoids showing a fragment on an activity that
            // is going away.
            if(!handler.activity.isFinishing())
            {
            	//Hide the loading "zoom to"
                handler.activity.hideTravelToPopup();
                ErrorDialogFragment fragment = new ErrorDialogFragment(handler.activity.getResources().getString(messageRes, new Object[] {
                    handler.displayName
                }));
                fragment.show(handler.activity.getSupportFragmentManager());
            }
        }
    
        final TravelCompleteHandler handler;
        final int messageRes;
    }

    static class EnterControllerRunnable implements Runnable
    {
        EnterControllerRunnable(TravelCompleteHandler handler)
        {
            this.handler = handler;
        }
    
        public void run()
        {
            // The controller is transitioned first, then the ready callback is stored, then the UI is
            // enabled. The callback itself is not invoked here.
            RPGPlusApplication.controller().transitionTo(handler.controller, handler.payload);
            handler.activity.mMapView.mRenderer.mReadyCallback = handler.callback;
            handler.activity.enableUiAfterTravel(true);
        }
    
        final TravelCompleteHandler handler;
    }
}
