/*
 * Shows a full-screen summon animation and, when it ends, replaces itself with the crate summary.
 * newInstance stores the items and mystery group on the fragment, and onCreateView hands the items
 * to the SummonStage with a completion listener. Three paths lead to dismissOnce: the scene
 * finishing, the skip button and the back key. Only the first of them opens the summary and
 * dismisses, and onDismiss then queues disposal of the stage's scene.
 */
package jp.talveren.rpgplus.fragments.store.animation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.RPGPlusScene;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragmentFullscreen;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.MysteryGroupUtil;
import jp.talveren.rpgplus.utils.SceneListener;

/**
 * Full screen dialog that displays the summon animation and then opens the crate summary.
 */
public class SummonAnimationDialog extends RPGPlusDialogFragmentFullscreen {

    /**
     * Null until onCreateView finds it, and left null when items or group is missing, which is why
     * onBackPressed and onDismiss check it first.
     */
    SummonStage stage;
    /** List of items to display */
    List<Item> items;
    /** The mystery group passed on to the crate summary */
    LocalMysteryGroup group;
    /** Set to true only if we've already dismissed once */
    private boolean dismissRequested = false;

    public static final SummonAnimationDialog newInstance(List<Item> items, LocalMysteryGroup group) {

        SummonAnimationDialog dialog = new SummonAnimationDialog();
        dialog.setSummonData(items, group);

        return dialog;
    }

    private void setSummonData(List<Item> items, LocalMysteryGroup group) {
        this.items = items;
        this.group = group;
    }

    @Override
    public void onBackPressed() {
        if (stage != null) {
            stage.stop();
        }
        // Back goes through the same one-shot path as skip and scene completion, so the crate
        // summary still opens.
        dismissOnce();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Captured once per view creation; the skip handler measures watch time from this moment.
        final long currentTimeMillis = System.currentTimeMillis();

        View scene = inflater.inflate(R.layout.dialog_summon_animation, container, false);

        // Only show the animations on valid inputs
        if (this.items != null && this.group != null) {

            stage = (SummonStage) scene.findViewById(R.id.summon_stage);
            // When the stage's scene reports it is done, the same one-shot dismissal runs as for
            // skip and back.
            stage.setItems(this.items, new SceneListener() {
                @Override
                public void onSceneDone() {
                    dismissOnce();
                }
            });
            stage.setZOrderOnTop(false);

            scene.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a skip 2500 ms after the view was created reports 2.5.
                    float timeSpent = (System.currentTimeMillis() - currentTimeMillis) / 1000.0f; // milliseconds -> seconds
                    ParamsMap params = new ParamsMap();
                    params.put("event_category", "gameplay");
                    params.put("event_class", "open_crate_animation");
                    params.put("event_subclass", "skip");
                    params.put("time_view_before_skip", timeSpent);
                    RPGPlusApplication.getAnalytics().sendEvent("ui_event", params.toJsonString());

                    // The manager is disposed on the stage's own event queue rather than in this
                    // click handler. The null checks let the runnable do nothing when the scene or
                    // manager is already gone, and clearing the field marks it released for later
                    // checks.
                    stage.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            RPGPlusScene activeScene = stage.getScene();
                            if (activeScene != null && activeScene.getLwfManager() != null) {
                                activeScene.getLwfManager().dispose();
                                activeScene.setLwfManager(null);
                            }
                        }
                    });

                    // Runs right after queueing, so the dismissal does not wait for the disposal.
                    dismissOnce();
                }
            });
        }

        return scene;
    }

    /**
     * Dismisses the dialog from the screen, once, and then opens the next dialog.
     * This is thread-safe.
     */
    final void dismissOnce() {
        // The flag is set before the activity check, so at most one call ever gets past this
        // block, even when that call finds the fragment detached and opens nothing.
        if (this.isShowing()) {
            // Quit early if we are already dismissed
            synchronized (this) {
                if (dismissRequested) {
                    return;
                }
                dismissRequested = true;
            }

            if (getActivity() != null) { // Guards against a detached fragment
                final FragmentManager fm = getActivity().getSupportFragmentManager();
                // The showing check is repeated on the UI thread because the dialog may have
                // closed between posting and running.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (SummonAnimationDialog.this.isShowing()) {
                            RPGPlusApplication.controller().getTutorial().deactivate(13);
                            MysteryGroupUtil.openCrateSummaryDialog(fm, items, group);
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Release the animation scene's resources before the dialog goes away.
        if (stage != null && stage.scene != null) {
            stage.queueEvent(new Runnable() {
                @Override
                public void run() {
                    stage.scene.dispose();
                }
            });
        }

        super.onDismiss(dialogInterface);
    }
}
