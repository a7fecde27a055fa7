/*
 * Hosts a player's profile as two tabs, stats and comments, each shown by its own child fragment.
 * onCreateView inflates the tab host layout and passes it to setupTabs. setupTabs first sets up
 * mTabHost with the child fragment manager, then adds the tabs in index order and opens the stats
 * tab. disableOtherTabs can later lock every tab header except one.
 */
package jp.talveren.rpgplus.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.GuildPlayerProfileCommentFragment;
import jp.talveren.rpgplus.fragments.profile.fragments.GuildPlayerProfileStatsFragment;
import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * Fragment that displays a player's profile.
 */
public class GuildPlayerProfileFragment extends RPGPlusTabFragment {
    /**
     * Tab indexes follow the order of the addTab calls in setupTabs, so stats is 0 and comments is
     * 1.
     */
    public final static int    TAB_STATS           = 0;
    public final static int    TAB_COMMENTS        = 1;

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
        // The child fragment manager keeps the tab fragments nested inside this fragment.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        int resource = R.layout.tab_view;

        addTab(getString(R.string.stats), R.id.tabTitle, resource, GuildPlayerProfileStatsFragment.class);
        addTab(getString(R.string.comments), R.id.tabTitle, resource, GuildPlayerProfileCommentFragment.class);

        mTabHost.setCurrentTab(TAB_STATS);        
    }
    
    /**
     * Disables the header view of each tab whose index differs from exemptedTabIndex. An index
     * outside zero to the tab count minus one disables all of them. Nothing here enables them
     * again.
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
