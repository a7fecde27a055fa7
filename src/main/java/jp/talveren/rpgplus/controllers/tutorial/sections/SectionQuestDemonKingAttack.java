/*
 * Tutorial step that makes the player attack the demon king on the map. Activation disables every
 * map view and calls highlightDemonKing, which polls the map model every 100 ms until the demon
 * king display appears. Once found, it shows a mascot bubble, marks and activates the display, and
 * centers the camera on it. While the step is active, userCanInteractWith admits only that
 * display. The goal itself is fetched in shouldSkipSection; deactivation marks it complete, shows
 * the goal-complete dialog and re-enables the map views, and cleanUp removes the tutorial icon and
 * clears all references.
 */
package jp.talveren.rpgplus.controllers.tutorial.sections;

import android.os.Handler;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.dialogs.goals.GoalCompleteDialogFragment;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.fragments.tutorial.MascotBubblePopup;
import jp.talveren.rpgplus.models.goal.Goal;

public class SectionQuestDemonKingAttack extends Section {

    public static final String SERVER_NAME = "quest_complete";
    private final static String logTag = SectionQuestDemonKingAttack.class.getSimpleName();
    /**
     * Created with the no-argument Handler constructor, so retries run on the looper of the thread
     * that built this section.
     */
    private final Handler handler = new Handler();
    private MascotBubblePopup mascotBubble;
    private EnemyDisplay demonKingDisplay;
    private Goal demonKingQuest;
    /**
     * Retry counter shared by all highlightDemonKing calls; it starts at 1 and is never reset, so
     * the limit covers the section's whole lifetime.
     */
    int attempts = 1;

    protected SectionQuestDemonKingAttack(int index) {
        super(index);
    }

    @Override
    public void activateSection(Object target) {
        if (target instanceof MapViewActivity) {
            final MapViewActivity activity = (MapViewActivity) target;
            activity.enableAllViews(false);
            highlightDemonKing(activity);
        }
    }

    // Retries every 100 ms until the demon king is found on the map or the attempts run out
    final void highlightDemonKing(final MapViewActivity activity) {
        // Trace: attempts goes from 1 to 2 on the first miss, and each later miss adds one, so at
        // most ten retries are scheduled. In the hometown, each retry's run adds an extra
        // increment, so the budget is used up about twice as fast. When it is exhausted and
        // nothing was found, neither branch runs.
        demonKingDisplay = RPGPlusApplication.mapModel().findTutorialDemonKing();
        // Because && short-circuits, attempts++ is evaluated only when the display was not found. The
        // area is updated before every retry.
        if (demonKingDisplay == null && attempts++ <= 10) {
            RPGPlusApplication.controller().updateArea();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightDemonKing(activity);
                    // This check runs after the nested call, so its increment counts against the
                    // next retry, not the one just made.
                    if (RPGPlusApplication.mapModel().isHometown()) {
                        attempts++;
                    }
                }
            }, 100);
        } else if (demonKingDisplay != null) {
            mascotBubble = new MascotBubblePopup(activity, 1, getMascotImageResource());
            showMascot(mascotBubble, activity.getString(2131231456));
            demonKingDisplay.showTutorialIcon();
            demonKingDisplay.activate();
            activity.mMapView.mRenderer.centerCamera(demonKingDisplay, 10, 5);
        }
    }

    @Override
    public void deactivateSection(Object target) {
        if (target instanceof MapViewActivity) {
            final MapViewActivity activity = (MapViewActivity) target;

            // demonKingQuest is assigned only in shouldSkipSection, so the goal dialog appears
            // only if that check ran before this deactivation. The goal is marked complete locally
            // before the dialog is built.
            if (demonKingQuest != null) {
                demonKingQuest.mIsComplete = true;
                GoalCompleteDialogFragment goalDialog = new GoalCompleteDialogFragment(demonKingQuest);
                // The dialog is skipped for a finishing activity, but the views are still
                // re-enabled below.
                if (!activity.isFinishing()) {
                    goalDialog.show(activity.getSupportFragmentManager());
                }
            }
            if (activity != null) {
                activity.enableAllViews(true);
            }
        }
        super.deactivateSection(target);
    }

    @Override
    protected void cleanUp() {
        hideMascot(mascotBubble);
        mascotBubble = null;
        // removeIconImages takes down the icon added by showTutorialIcon; the null check covers a
        // run where the display was never found.
        if (demonKingDisplay != null) {
            demonKingDisplay.removeIconImages();
        }
        demonKingDisplay = null;
        demonKingQuest = null;

        super.cleanUp();
    }

    @Override
    public int shouldSkipSection() {
        // Besides deciding the skip, this caches the goal that deactivateSection uses.
        demonKingQuest = SectionQuestDemonKing.getDemonKingQuest();
        return demonKingQuest == null ? 11 : -1;
    }

    @Override
    public boolean userCanInteractWith(DisplayGroup mapObject) {
        // Uses reference equality, so only the exact display found by highlightDemonKing is
        // tappable; while none has been found, no non-null map object matches.
        return mapObject == demonKingDisplay;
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
