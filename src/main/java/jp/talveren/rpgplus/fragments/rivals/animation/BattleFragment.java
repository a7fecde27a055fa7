/*
 * Shows a full-screen battle animation between the active player and a rival, then closes itself.
 * onCreate reads the rival, the power-attack flag and the battle result from the arguments.
 * onCreateView wires the stage's finish listener and the skip button. The first onResume switches
 * the music and starts the scene. Finishing, skipping, a back press or a missing scene all go
 * through onAnimationFinished, which posts EndBattleRunnable to the UI thread. The shared paused
 * flag marks an earlier pause and also lets that runnable dismiss only once. Releasing scene
 * resources is queued as an event rather than done directly.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.BattleListServicePlayer;
import jp.talveren.rpgplus.data.json.BattleResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragmentFullscreen;
import jp.talveren.rpgplus.services.media.MediaService;

public class BattleFragment extends RPGPlusDialogFragmentFullscreen implements View.OnClickListener, BattleScene.BattleAnimationListener {

    /**
     * Argument key for the serialized rival; onCreateView reads its name, so the arguments must
     * supply it.
     */
    public static final String INTENT_EXTRA_RIVAL = "rival";
    public static final String INTENT_EXTRA_POWER_ATTACK = "powerAttack";

    private FrameLayout rootView;
    /**
     * Package-private so the nested runnables can read it; onDestroyView nulls it, and every guard
     * and dispose runnable checks for that.
     */
    BattleStage battleStage;
    private View skipView;

    private long startTime;
    private BattleResult battleResult;

    /**
     * Set by onPause and by EndBattleRunnable, and cleared in onCreateView; when it is set,
     * onResume dismisses instead of starting a battle.
     */
    boolean paused;

    /**
     * Track that was playing before beginBattle switched music, restored by
     * dismissAndRestoreMusic.
     */
    private int savedMusic;
    private BattleListServicePlayer rival;
    private boolean powerAttack;

    // Restores the music that played before the battle if the fragment was paused, then dismisses
    void dismissAndRestoreMusic(Activity activity) {
        // Music is restored only when paused is set. Finishing and skipping set it first through
        // EndBattleRunnable, so every normal end restores the pre-battle track.
        if (paused && isShowing()) {
            Intent changeMusicIntent = new Intent(activity, MediaService.class);
            changeMusicIntent.putExtra("resource", savedMusic);
            activity.startService(changeMusicIntent);
        }
        dismiss();
    }

    /**
     * runOnUiThread runs the runnable at once when already on the UI thread and posts it
     * otherwise. With no attached activity nothing is posted and the dialog stays open.
     */
    @Override
    public void onAnimationFinished() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new EndBattleRunnable(this, activity));
        }
    }

    @Override
    public void onBackPressed() {
        // A back press acts as a skip only once the view and scene exist; before that it is
        // ignored.
        if (battleStage != null && battleStage.mScene != null && rootView != null) {
            onClick(skipView);
        }
    }

    /**
     * Skip handler: queues release of the animation on the scene, logs how long the battle was
     * watched, then ends the battle the same way a finished animation does.
     */
    @Override
    public void onClick(View view) {
        if (battleStage != null && battleStage.mScene != null) {
            battleStage.mScene.queueEvent(new DisposeLwfRunnable(this));
        }

        // Elapsed time since onCreateView set startTime, for example 2500 ms gives 2.5 seconds.
        float secondsTaken = (System.currentTimeMillis() - startTime) / 1000f;
        ParamsMap data = new ParamsMap();
        data.put("event_category", "gameplay");
        data.put("event_class", "pvp_animation");
        data.put("event_subclass", "skip");
        data.put("time_view_before_skip", Float.valueOf(secondsTaken));
        RPGPlusApplication.getAnalytics().sendEvent("ui_event", data.toJsonString());

        onAnimationFinished();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            rival = (BattleListServicePlayer) args.getSerializable(INTENT_EXTRA_RIVAL);
            powerAttack = args.getBoolean(INTENT_EXTRA_POWER_ATTACK);
            battleResult = (BattleResult) args.getSerializable(BattleResult.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(2130903321, container, false);
        // A fresh view starts unpaused, so the following onResume begins the battle.
        paused = false;
        battleStage = (BattleStage) rootView.findViewById(R.id.battle_stage);
        battleStage.setZOrderOnTop(false);
        battleStage.setOnAnimationFinishedListener(this);
        skipView = rootView.findViewById(R.id.battle_skip);
        skipView.setOnClickListener(this);

        ((TextView) rootView.findViewById(R.id.player_username)).setText(RPGPlusApplication.gameModel().mActivePlayer.getUsername());
        ((TextView) rootView.findViewById(R.id.rival_username)).setText(rival.mName);

        // Baseline for the skip timing logged in onClick.
        startTime = System.currentTimeMillis();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, queued dispose runnables and the null checks in onPause and onDismiss find
        // no stage and do nothing.
        battleStage = null;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Scene disposal is queued on the stage before the dialog's own dismiss handling runs.
        if (battleStage != null && battleStage.mScene != null) {
            battleStage.queueEvent(new DisposeSceneRunnable(this));
        }
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onPause() {
        // Pauses the scene and the stage, which also marks every unit display as not alive, then
        // hides the stage.
        if (battleStage != null && battleStage.mScene != null) {
            battleStage.mScene.pause();
            battleStage.pause();
            battleStage.setVisibility(View.GONE);
        }
        // Set even when no scene exists, so returning to the fragment closes it rather than
        // replaying the battle.
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back after a pause closes the battle and restores the earlier music instead of
        // restarting it.
        if (paused) {
            dismissAndRestoreMusic(getActivity());
        } else {
            if (battleStage != null && battleStage.mScene != null) {
                battleStage.unPause();
                battleStage.mScene.resume();
            }

            // Only reached on the first resume after onCreateView, because onPause sets paused.
            beginBattle(battleResult);
        }
    }

    private void beginBattle(BattleResult battle) {
        // Captured before the switch below so the pre-battle track can be restored on dismissal.
        savedMusic = MediaService.getCurrentMusic();

        if (getActivity() != null) {
            Intent changeMusicIntent = new Intent(getActivity(), MediaService.class);
            changeMusicIntent.putExtra("resource", 2131165194);
            getActivity().startService(changeMusicIntent);
        }

        // battleResult is read only on the scene path and must be non-null there; a result
        // without battle details has nothing to animate.
        if (battleStage != null && battleStage.mScene != null && battle.mBattleDetails != null) {
            // The animation needs both a live scene and battle details; otherwise the else branch
            // ends the battle at once.
            rootView.setVisibility(View.VISIBLE);
            battleStage.startBattle(battle.mBattleDetails.mBattleComponents, powerAttack);
        } else {
            onAnimationFinished(); // Skip the battle animation when there is no scene
        }
    }

    /**
     * Posted on the UI thread by onAnimationFinished; it can be posted more than once, for example
     * by a skip followed by the scene's own finish callback.
     */
    static class EndBattleRunnable implements Runnable {
        final  BattleFragment fragment;
        final Activity activity;

        EndBattleRunnable(BattleFragment battlefragment, Activity activity) {
            this.fragment = battlefragment;
            this.activity = activity;
        }

        @Override
        public void run() {
            // Guard so that the dismissal runs only once.
            if (!fragment.paused) {
                // A later run finds paused already true and does nothing, so dismissal happens
                // once.
                fragment.paused = true;
                fragment.dismissAndRestoreMusic(activity);
            }
        }
    }

    /**
     * Queued on the scene's event queue by the skip handler.
     */
    static class DisposeLwfRunnable implements Runnable {

        final BattleFragment fragment;

        DisposeLwfRunnable(BattleFragment battlefragment) {
            this.fragment = battlefragment;
        }

        @Override
        public void run() {
            // Frees the animation; skipped if battleStage is already gone when this runs.
            BattleStage stage = fragment.battleStage;
            if (stage != null) {
                stage.mScene.disposeLWF();
            }
        }
    }

    /**
     * Queued on the stage by onDismiss.
     */
    static class DisposeSceneRunnable implements Runnable {

        final BattleFragment fragment;

        DisposeSceneRunnable(BattleFragment battlefragment) {
            this.fragment = battlefragment;
        }

        @Override
        public void run() {
            // Releases the whole scene; skipped if battleStage is already gone when this runs.
            BattleStage stage = fragment.battleStage;
            if (stage != null) {
                stage.mScene.dispose();
            }
        }
    }
}
