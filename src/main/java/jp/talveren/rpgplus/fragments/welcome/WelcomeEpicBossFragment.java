/*
 * Shows an epic-boss panel: onCreateView inflates its layout, and each onStart attaches a click
 * listener to the battle button, which is looked up in the host activity's view tree rather than
 * in this fragment's own view.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import jp.talveren.rpgplus.R;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class WelcomeEpicBossFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_dialog_epic_boss, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The button must already be in the activity's hierarchy when onStart runs, or
        // findViewById returns null here.
        getActivity().findViewById(R.id.welcome_boss_battle_button).setOnClickListener(new BossBattleClickListener(this));
    }

    static class BossBattleClickListener extends ThrottleOnClickListener {
        final WelcomeEpicBossFragment fragment;

        BossBattleClickListener(WelcomeEpicBossFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void doOnClick(View v) {
            // Only a short toast is shown; the stored fragment supplies the activity used as
            // context.
            Toast.makeText(fragment.getActivity(), "Epic boss", Toast.LENGTH_SHORT).show();
        }
    }
}
