/*
 * Runs the tutorial step that introduces the dragon on the map. Activation turns off the
 * accelerometer and all views, then polls every 100 ms until the map model returns the tutorial
 * dragon. It then shows the mascot and the dragon's tutorial icon, centers the camera on the
 * dragon, and updates the area. userCanInteractWith allows taps only on the dragon. Deactivation
 * cancels any pending poll, and cleanUp removes the mascot and icon.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.os.Handler;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;

public class SectionIntroDragon extends Section {
    private static final String logTag = SectionIntroDragon.class.getSimpleName();
    public static final String SERVER_NAME = "dragon_complete";

    private EnemyDisplay dragon;
    private MascotBubblePopup mascotBubble;
    /**
     * Final, so unlike the harvest step's handler it is never nulled; deactivateSection clears its
     * queued retries.
     */
    private final Handler handler = new Handler();

    protected SectionIntroDragon(int id) {
        super(id);
    }

    @Override
    public void activateSection(Object displayedPage) {
        if (displayedPage instanceof MapViewActivity) {
            final MapViewActivity activity = (MapViewActivity) displayedPage;
            //Disable accelerometer and all other views
            RPGPlusApplication.device().accelerometer().deactivate();
            activity.enableAllViews(false);
            runDragonStep(activity);
        }
    }

    /**
     * Retries every 100 ms while the dragon is missing from the map model, then performs the setup
     * once it is found.
     */
    final void runDragonStep(final MapViewActivity activity) {
        dragon = RPGPlusApplication.mapModel().findTutorialDragon();
        if (dragon == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runDragonStep(activity);
                }
            }, 100);
        } else {
            //Show mascot
            mascotBubble = new MascotBubblePopup(activity, 3, getMascotImageResource());
            showMascot(mascotBubble, activity.getString(R.string.tutorial_annoy_dragon_dialog_1));
            dragon.showTutorialIcon();
            activity.mMapView.mRenderer.centerCamera(dragon, 10, 5);
            RPGPlusApplication.controller().updateArea();
        }
    }

    @Override
    public int shouldSkipSection() {
        // Returns 5 when the player owns more than one item, otherwise -1.
        return RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size() > 1 ? 5 : -1;
    }

    @Override
    public void deactivateSection(Object displayedPage) {
        // Drops a pending retry so runDragonStep does not fire after the section is left.
        handler.removeCallbacksAndMessages(null);
        super.deactivateSection(displayedPage);
    }

    @Override
    protected void cleanUp() {
        if (mascotBubble != null) {
            hideMascot(mascotBubble);
            mascotBubble = null;
        }
        if (dragon != null) {
            dragon.removeIconImages();
            dragon = null;
        }
        super.cleanUp();
    }

    @Override
    public boolean userCanInteractWith(DisplayGroup object) {
        // Looks the dragon up on demand, so a tap on it is accepted even if polling has not found
        // it yet or cleanUp has cleared the field.
        if (dragon == null) dragon = RPGPlusApplication.mapModel().findTutorialDragon();
        return object == dragon;
    }

    @Override
    public String getName() {
        return SERVER_NAME;
    }

    @Override
    public String getLogMessage() {
        return logTag;
    }


}
