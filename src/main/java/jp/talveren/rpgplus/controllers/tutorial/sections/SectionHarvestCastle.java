/*
 * Runs the castle-harvest tutorial step on the map. Activation disables all views and then polls
 * every 100 ms until the map model returns the tutorial harvest building. It then shows the mascot
 * and, if the building can be harvested, shows its collect and tutorial icons and centers the
 * camera on it. A building that is not harvestable completes the step at once. While the step is
 * active, userCanInteractWith limits taps to that building, and cleanUp removes the icons and
 * pending polls.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.os.Handler;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;

public class SectionHarvestCastle extends Section {
    private static final String logTag = SectionHarvestCastle.class.getSimpleName();

    private MascotBubblePopup mascotBubble;
    private MapPlayerBuilding harvestBuilding;
    /**
     * Used only to schedule the polling retries; cleanUp cancels them and nulls the handler.
     */
    private Handler handler = new Handler();

    protected SectionHarvestCastle(int id) {
        super(id);
    }

    @Override
    public void activateSection(Object displayedPage) {
        if (displayedPage instanceof MapViewActivity) {
            final MapViewActivity activity = (MapViewActivity) displayedPage;
            activity.enableAllViews(false);
            runHarvestStep(activity);
        }
    }

    /**
     * Re-posts itself every 100 ms while the building is missing, for example until the map has
     * loaded, so the step starts as soon as the building appears.
     */
    final void runHarvestStep(final MapViewActivity activity) {
        harvestBuilding = RPGPlusApplication.mapModel().findTutorialHarvestBuilding();

        if (harvestBuilding == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runHarvestStep(activity);
                }
            }, 100);
        } else {
            //Show mascot
            mascotBubble = new MascotBubblePopup(activity, 1, getMascotImageResource());
            showMascot(mascotBubble, activity.getString(R.string.tutorial_start_dialog_3));
            // Harvestability decides the path: harvestable shows icons and waits for the tap,
            // otherwise notifyComplete ends the step without interaction.
            if (harvestBuilding.mPlayerBuilding.isHarvestable()) {
                harvestBuilding.showCollectIcon();
                harvestBuilding.showTutorialIcon();
                activity.mMapView.mRenderer.centerCamera(harvestBuilding, 5, 5, 0.4f);
            } else {
                notifyComplete();
            }
        }
    }


    @Override
    protected void cleanUp() {
        if (harvestBuilding != null) {
            harvestBuilding.removeIconImages();
            harvestBuilding = null;
        }
        hideMascot(mascotBubble);
        mascotBubble = null;
        // Removing all callbacks stops any pending retry, so runHarvestStep cannot run again after
        // cleanup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.cleanUp();
    }

    @Override
    public boolean userCanInteractWith(DisplayGroup object) {
        // Only that same display object is allowed, and only while it can still be harvested, so
        // after harvesting no further taps pass.
        return harvestBuilding != null && object == harvestBuilding && harvestBuilding.mPlayerBuilding.isHarvestable();
    }

    @Override
    public String getName() {
        return "harvest_castle";
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }

    @Override
    public int shouldSkipSection() {
        LocalPlayerBuilding castle = RPGPlusApplication.gameModel().mActivePlayer.getCastle();
        // Returns 25 only when a castle exists and is not harvestable; a missing castle or a
        // harvestable one gives -1.
        return castle != null && !castle.isHarvestable() ? 25 : -1;
    }
}
