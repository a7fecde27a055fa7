/*
 * Hosts the active player's own profile as three tabs: stats, a skills talents tree and comments.
 * setupTabs sets up mTabHost, then takes a starting tab from the ARGUMENT_STARTING_TAB argument
 * and adds the tabs in index order. It then selects that tab, unless the player has unspent skill
 * points, in which case it always selects the skills tab. disableOtherTabs lets callers lock the
 * headers of all tabs but one.
 */
package jp.talveren.rpgplus.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.PlayerProfileCommentFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.PlayerProfileStatsFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.ProfileTalentsTreeFragment;
import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * Fragment that displays a player's profile.
 */
public class ProfileTabFragment extends RPGPlusTabFragment {
    public final static int    TAB_STATS           = 0;
    public final static int    TAB_SKILLS          = 1;
    public final static int    TAB_INVENTORY       = 2;
    /**
     * Comments is the third tab added in setupTabs, which puts it at index 2.
     */
    public final static int    TAB_COMMENTS        = 2;

    public final static String ARGUMENT_STARTING_TAB = "argument_starting_tab";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.tabhost, container, false);
        setupTabs(rootView);
        return rootView;
    }

    public void setupTabs(View rootView) {
        mTabHost =  (CustomFragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        
        int startingTab = TAB_STATS;
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without this key also start
            // on TAB_STATS.
            startingTab = args.getInt(ARGUMENT_STARTING_TAB);
        }

        int resource = R.layout.tab_view;

        addTab(getString(R.string.stats), R.id.tabTitle, resource, PlayerProfileStatsFragment.class);
        addTab(getString(R.string.skills_caps), R.id.tabTitle, resource, ProfileTalentsTreeFragment.class);
        addTab(getString(R.string.comments), R.id.tabTitle, resource, PlayerProfileCommentFragment.class);

        // If the player has unspent skill points, automatically switch to the skills tab.
        int skillPoints = RPGPlusApplication.gameModel().mActivePlayer.getSkillPoints();
        // This check overrides any requested tab. For example, with 3 unspent points and a
        // starting argument of 2, the skills tab at index 1 is shown instead.
        if (skillPoints > 0) {
            startingTab = TAB_SKILLS;
        }

        // Selection comes after all three addTab calls, so any index from 0 to 2 refers to an
        // existing tab.
        mTabHost.setCurrentTab(startingTab);        
    }
    
    /**
     * Disables every tab header except the one at exemptedTabIndex. With three tabs and an
     * exempted index of 1, headers 0 and 2 are disabled.
     */
    public void disableOtherTabs(int exemptedTabIndex) {
        int tabCount = mTabHost.getTabWidget().getChildCount();
        for (int i = 0 ; i < tabCount; i++) {
            View tempView = null;
            if (i != exemptedTabIndex) {
                tempView = mTabHost.getTabWidget().getChildTabViewAt(i);
                tempView.setEnabled(false);
            }
        }
    }

}
