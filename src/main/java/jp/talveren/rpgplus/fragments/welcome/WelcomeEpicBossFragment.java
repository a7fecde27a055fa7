package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;

public class WelcomeEpicBossFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.welcome_dialog_epic_boss, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up through the activity's views rather than this fragment's view; findViewById
        // returns null if that id is absent.
        getActivity().findViewById(R.id.welcome_boss_battle_button).setOnClickListener(new WelcomeEpicBossFragment$1(this));
    }
}
