package jp.talveren.rpgplus.fragments.welcome;

import android.view.View;
import android.widget.Toast;

import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click handler for the boss battle button; it only shows a short "Epic boss" toast.
 */
class WelcomeEpicBossFragment$1 extends ThrottleOnClickListener {
    final WelcomeEpicBossFragment fragment;

    WelcomeEpicBossFragment$1(WelcomeEpicBossFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void doOnClick(View v) {
        Toast.makeText(fragment.getActivity(), "Epic boss", Toast.LENGTH_SHORT).show();
    }
}
