package jp.talveren.rpgplus.fragments.rivals.animation;

import android.app.Activity;

class BattleFragment$1 implements Runnable {
    final  BattleFragment fragment;
    final Activity activity;

    BattleFragment$1(BattleFragment battlefragment, Activity activity) {
        this.fragment = battlefragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Guard so that the dismissal runs only once.
        if (!fragment.paused) {
            // Set before the call so that dismissAndRestoreMusic sees it and restores the saved
            // music.
            fragment.paused = true;
            fragment.dismissAndRestoreMusic(activity);
        }
    }
}
