/*
 * Hosts the mafia screen: a tab host with four child fragments and a title bar showing the active
 * player's clan size. onCreateView reads the starting tab from the arguments, binds the clan-size
 * text, fills it and then builds the tabs. onTabChanged hides the soft keyboard on every tab
 * except the code-entry tab, and updateMafiaNum is public so child fragments can refresh the title
 * bar after the clan changes.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.fragments.referral.InviteReferralFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * Mafia View that contains the Friend Code Tab, Requests Tab, My Mafia Tab.
 * 
 * 
 */
@SuppressWarnings("ucd")
public class MafiaFragment extends RPGPlusTabFragment implements TabHost.OnTabChangeListener {

    /**
     * These values are tab indices and follow the order of the addTab calls in setupTabs: 0 is
     * code entry, 2 requests, 3 my mafia; index 1, the invite-referral tab, has no constant.
     */
    public static final int FRIEND_CODE_TAB = 0;
    public static final int REQUESTS_TAB = 2;
    public static final int MY_MOB_TAB = 3;

    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

    // shows the clan size in the title bar
    private TextView clanSizeText;

    /**
     * Overwritten from the arguments in onCreateView before setupTabs selects it.
     */
    private int startingTab = FRIEND_CODE_TAB;

    private void setupTabs(View rootView) {
        mTabHost = (CustomFragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        Resources res = this.getResources();

        // mChildFragmentManager is assigned in onCreateView before setupTabs runs, so this call
        // receives a non-null manager.
        mTabHost.setup(getActivity(), mChildFragmentManager, android.R.id.tabcontent);

        Bundle bundle = new Bundle();
        // Only the invite-referral tab is given this bundle, carrying type 1.
        bundle.putInt("type", 1);

        addTab(res.getString(R.string.mafiacodetabtitle), R.id.realtabcontent, R.layout.tabindicator,
                MafiaCodeFragment.class);
        addTab(res.getString(R.string.invitemafiatabtitle), R.id.realtabcontent, R.layout.tabindicator,
                InviteReferralFragment.class, bundle);
        addTab(res.getString(R.string.mafiarequeststabtitle), R.id.realtabcontent, R.layout.tabindicator,
                MafiaRequestsFragment.class);
        addTab(res.getString(R.string.mymafiatabtitle), R.id.realtabcontent, R.layout.tabindicator,
                MafiaMobFragment.class);

        // The listener is attached after the starting tab is selected, so the initial selection
        // does not reach onTabChanged.
        mTabHost.setCurrentTab(startingTab);
        mTabHost.setOnTabChangedListener(this);
    }

    private void bindViews(View rootView) {
        View customTitleBar = rootView.findViewById(R.id.top_bar);
        clanSizeText = (TextView) customTitleBar.findViewById(R.id.custom_clansize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.mafiamainview, container, false);
        mChildFragmentManager = getChildFragmentManager();

        // With no arguments, or no value under the key, the screen opens on the code tab.
        Bundle args = this.getArguments();
        if (args != null) {
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, FRIEND_CODE_TAB);
        } else {
            startingTab = FRIEND_CODE_TAB;
        }

        // bindViews must run before updateMafiaNum, which writes to clanSizeText.
        bindViews(rootView);
        updateMafiaNum();
        setupTabs(rootView);

        return rootView;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab id is compared with the code tab's title, the same string given to addTab for
        // that tab.
        if (!tabId.equals(this.getString(R.string.mafiacodetabtitle))) {
            // this hides the keyboard when the tab doesn't have edittext that
            // require a keyboard
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mTabHost.getWindowToken(), 0);
        }
    }

    /**
     * Reads the clan size from the shared game model on each call; child fragments call this
     * through getParentFragment, so clanSizeText must already be bound.
     */
    public void updateMafiaNum() {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        this.clanSizeText.setText(String.valueOf(player.getClanSize()));
    }

}
