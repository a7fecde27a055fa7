/*
 * Tab container for the referral screen: it sets up the tab host on the child fragment manager and
 * adds the invite tab and the my-referrals tab, both shown in the same content area.
 */
package jp.talveren.rpgplus.fragments.referral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * The referral programme from the main menu: a tab to invite players and collect the rewards, and
 * a tab with the players that the player has referred.
 */
public class ReferralFragment extends RPGPlusTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is still created, though the layout inflated below is the one returned.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.referral_layout, container, false);
        mChildFragmentManager = getChildFragmentManager();
        mTabHost = (CustomFragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // The tab host must be set up before addTab, which relies on the host and the child
        // fragment manager assigned here.
        mTabHost.setup(getActivity(), mChildFragmentManager, android.R.id.tabcontent);
        addTab(getString(R.string.invitemafiatabtitle), R.id.realtabcontent, R.layout.tabindicator, InviteReferralFragment.class);
        addTab(getString(R.string.referrals_my_referrals), R.id.realtabcontent, R.layout.tabindicator, MyReferralsFragment.class);
        // Opens on the first tab added, the invite tab.
        mTabHost.setCurrentTab(0);
        return rootView;
    }
}
