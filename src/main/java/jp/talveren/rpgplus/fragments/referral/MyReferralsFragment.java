/*
 * Tab listing the players this player referred, built once when the view is created from the game
 * model's referral and neighbor lists, which both go to PlayerListAdapter; later changes to those
 * lists are not picked up until the view is built again.
 */
package jp.talveren.rpgplus.fragments.referral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;

import unnamed.PlayerListAdapter;

/**
 * The players that this player has referred; those who are not allies yet can be invited.
 */
public class MyReferralsFragment extends RPGPlusFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.referral_my_referrals, container, false);
        ((ListView) view.findViewById(R.id.referrals_my_referrals_list)).setAdapter(new PlayerListAdapter(this, getActivity(),
                RPGPlusApplication.gameModel().mReferrals, RPGPlusApplication.gameModel().mNeighbors));
        return view;
    }
}
