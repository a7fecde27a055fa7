/*
 * Hosts the guild screen: a tab host whose tabs depend on the player's rank, filled from the
 * server's answer to a load_player_guild command. On first creation it looks up the donateable
 * guild item in the local database in the background and then sends the command. onCommandSuccess
 * or onCommandError receives the result and rebuilds the tabs through setupTabs. The loaded guild,
 * the player's own membership, an inventory map and its total quantity are kept in public fields
 * for the child tab fragments. restartFragment clears the tabs and reloads the same way.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.guild.GuildDetails;
import jp.talveren.rpgplus.data.json.guild.GuildInventory;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.data.json.guild.GuildSummary;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildHeaderDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinConscriptionDialog;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.uilib.common.CustomFragmentTabHost;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Shows information about the player's guild.
 */
public class GuildTabFragment extends RPGPlusTabFragment implements CommandProtocol, CustomFragmentTabHost.ToggleEventListener {

    /**
     * Rank ids compared against GuildMember.mRankId; 0 means no guild and selects the non-member
     * tabs in setupTabs.
     */
    public static final int GUILD_NOT_MEMBER = 0;
    public static final int GUILD_LEADER = 1;
    public static final int GUILD_OFFICER = 2;
    public static final int GUILD_MEMBER = 3;
    /**
     * Argument key read in onCreateView on first load for the tab index to open; when there are no
     * arguments, tab 0 opens.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

    private View rootView;

    // Which tab will be shown when the layout is inflated, 0 by default.
    private int selectedTab = 0;

    // Information about A Guild that may be shown in one of the Guild tabs
    public GuildDetails mGuildLoad = null;

    // The player's own guild information, NOT NECESSARILY THE SEARCHED GUILD'S MEMBERSHIP
    public GuildMember mGuildSelf = new GuildMember();

    // The currently selected guild's summary
    public GuildSummary mSelectedGuild = null;

    // The guild's inventory
    public Map<Integer, GuildInventory> mInventoryMap = null;

    // The total quantity of items in the guild's inventory
    public int mPrereqCount = 0;

    // Item id of the donateable guild resource
    public int mConcreteId = 0;

    /**
     * While true, onCreateView fetches data instead of building tabs, so the tabs are built only
     * once guild data has arrived.
     */
    private boolean firstLoad = true;

    /**
     * Names must match the server's reason strings exactly, because of() looks them up with
     * valueOf.
     */
    public enum GUILD_ERROR_CODES {
        ALREADY_IN_GUILD, DUPLICATE_GUILD_NAME, DUPLICATE_REQUEST, GENERIC_ERROR, GUILD_NOT_FOUND, INSUFFICIENT_RANK, INSUFFICIENT_RESOURCES, INVALID_GUILD_DESCRIPTION, INVALID_GUILD_NAME, INVALID_GUILD_TAG, INVALID_GUILD_TAG_LENGTH, INVALID_INVITE_CODE, INVALID_ITEM, INVALID_ITEM_COST, INVALID_ITEM_IN_BONUS_TREE, INVALID_PARAMETERS, INVALID_POST, INVALID_QUANTITY, MAX_BONUS_LEVEL_REACHED, MEMBER_CAPACITY_REACHED, MEMBER_NOT_FOUND, MISSING_FORTIFICATION, NOT_IN_GUILD, NOT_UPGRADEABLE, PLAYER_NOT_FOUND, REQUEST_NOT_FOUND, REQUIREMENT_NOT_MET, SERVER_ERROR, WD_EVENT_ACTIVE, INVALID_GUILD_MESSAGE, CONSCRIPT_CAPACITY_REACHED;

        /**
         * The constant that a server's reason names, or GENERIC_ERROR for a missing or unknown one.
         */
        public static GUILD_ERROR_CODES of(String reason) {
            if (reason == null) {
                return GENERIC_ERROR;
            }
            // valueOf is case-sensitive: "NOT_IN_GUILD" gives NOT_IN_GUILD, while "not_in_guild"
            // or an unlisted reason throws and falls back to GENERIC_ERROR.
            try {
                return valueOf(reason);
            } catch (IllegalArgumentException e) {
                return GENERIC_ERROR;
            }
        }
    }

    public GuildTabFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // always reset on create
        firstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        rootView = inflater.inflate(R.layout.single_tab_layout, container, false);
        // The layout must contain a CustomFragmentTabHost with the platform tabhost id; mTabHost,
        // mInflater and mChildFragmentManager are inherited fields that setupTabs and addTab use.
        mTabHost = (CustomFragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        mChildFragmentManager = getChildFragmentManager();
        bindHelpButton(rootView);
        // On a fresh instance the guild data is fetched first; when only the view is recreated,
        // the stored data and selectedTab are reused to rebuild the tabs at once.
        if (firstLoad) {
            WaitDialog.show(getActivity());
            Bundle extras = getArguments();
            if (extras != null) {
                selectedTab = extras.getInt(GuildTabFragment.INTENT_EXTRA_STARTING_TAB, 0);
            } else {
                selectedTab = 0;
            }
            // The database lookup runs in the background, and onPostExecute issues the command
            // only afterwards, so mConcreteId is set before updateHeader reads it.
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                @Override
                protected void doInBackground(DatabaseAdapter adapter) {
                    GuildDonateables conditions = RPGPlusApplication.database().getGuildDonateableItem(adapter);
                    // If the donateable item is unavailable, mConcreteId keeps its previous value,
                    // 0 on a new instance.
                    if (conditions.mIsAvailable) {
                        mConcreteId = conditions.mDonateTypeId;
                    }
                }
                
                @Override
                protected void onPostExecute() {
                	// The result arrives in onCommandSuccess or onCommandError, which close the
                	// wait dialog shown above and build the tabs.
                	new MapCommand("load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, GuildTabFragment.this);
                    updateHeader();
                }
            }.execute();
            firstLoad = false;
        } else {
            setupTabs();
        }
        return rootView;
    }

    private void bindHelpButton(View rootview) {
        View helpButton = rootview.findViewById(R.id.guilds_tab_header_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhatAreGuildsDialog();
            }
        });
    }

    /**
     * Opens the guild explanation dialog; bindHelpButton wires it to the header help button.
     */
    final void showWhatAreGuildsDialog() {
        DialogHelper.showGuildWhatAreGuildsDialog(getContext(), getFragmentManager());
    }

    /**
     * Fills the cash label from the active player's money, formatted as local currency; it reads
     * rootView, so it must run after onCreateView.
     */
    public void updateHeader() {
        // update cash info
        long cash = RPGPlusApplication.gameModel().mActivePlayer.getMoney();
        ((CustomTextView) rootView.findViewById(R.id.guild_donate_cash_label)).setText(FormatUtil.formatNumberToLocalCurrency(cash));
        LocalPlayerInventoryItem concrete = RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryItemById(mConcreteId);
        if (concrete != null) {
            concrete.getQuantity();
        }
    }

    private void setupTabs() {
        Resources res = getResources();
        mTabHost.setup(this.getActivity(), mChildFragmentManager, android.R.id.tabcontent);
        mTabHost.setParentListener(this);
        // Rank 0 means no guild and gives the three tabs for creating, searching or joining by
        // invite.
        if (mGuildSelf.mRankId == 0) {
            addTab(getResources().getString(R.string.guild_tab_create), R.id.tab_title, R.layout.single_tab_indicator, GuildCreateFragment.class);
            addTab(res.getString(R.string.guild_tab_search), R.id.tab_title, R.layout.single_tab_indicator, GuildListFragment.class);
            addTab(res.getString(R.string.guild_tab_invites), R.id.tab_title, R.layout.single_tab_indicator, GuildInvitesFragment.class);
        } else {
            // Setup tabs for guild members
            addTab(getResources().getString(R.string.guild_tab_info), R.id.tab_title, R.layout.single_tab_indicator, GuildInformationFragment.class);
            addTab(getResources().getString(R.string.guild_tab_members), R.id.tab_title, R.layout.single_tab_indicator, GuildMembersFragment.class);
            // only show join requests to leaders and officers
            if (mGuildSelf.mRankId == GUILD_LEADER || mGuildSelf.mRankId == GUILD_OFFICER) {
                addTab(getResources().getString(R.string.guild_tab_request), R.id.tab_title, R.layout.single_tab_indicator, GuildRequestFragment.class);
            }
            addTab(getResources().getString(R.string.guild_tab_chat), R.id.tab_title, R.layout.single_tab_indicator, GuildChatFragment.class);
            addTab(getResources().getString(R.string.guild_tab_donate), R.id.tab_title, R.layout.single_tab_indicator, GuildDonateFragment.class);
            updateRequestTabText();
        }
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The soft keyboard is hidden on every tab change except a change to the tab whose
                // tag equals that string resource.
                if (!tabId.equals(GuildTabFragment.this.getString(2131231789))) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mTabHost.getWindowToken(), 0);
                }
            }
        });
        // selectedTab comes from the arguments on first load or from saveCurrentTab, so a rebuilt
        // tab host reopens on that tab.
        mTabHost.setCurrentTab(selectedTab);
    }

    public void onHelpClick(View helpButton) {
        GuildHeaderDialog guildHeaderDialog = new GuildHeaderDialog(getActivity());
        guildHeaderDialog.show(getFragmentManager());
    }

    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    
    public final DialogInterface.OnClickListener finishButton = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    /**
     * Reloads the guild data from the server and then dismisses the dialog it is attached to.
     */
    public final DialogInterface.OnClickListener restartButton = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            restartFragment();
            dialog.dismiss();
        }
    };

   
    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
    	// The wait dialog from onCreateView or restartFragment is closed first, before any early
    	// return.
    	WaitDialog.close();
        Fragment tabFragment = null;
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            tabFragment = manager.findFragmentByTag(GuildTabFragment.class.getName());
        }
        // this makes sure the guild screen is still shown
        if (tabFragment == null) {
            return;
        }
        // The server's "reason" is mapped to GUILD_ERROR_CODES by name; a missing or unknown one,
        // like no response at all, gives the generic code.
        String message = "GENERIC_ERROR";
        if (response != null) {
        	// The cast expects a string map holding a "reason" entry; a missing key leaves message
        	// null, which of() turns into GENERIC_ERROR.
        	HashMap<String, String> returnValue = (HashMap<String, String>) response.mReturnValue;
            message = returnValue.get("reason");
        }
        switch (GUILD_ERROR_CODES.of(message)) {
        // The player has no guild: the cached guild and own membership are cleared, and the tabs
        // are rebuilt as the non-member set.
        case NOT_IN_GUILD:
                RPGPlusApplication.gameModel().mGuild = null;
                mGuildSelf = new GuildMember();
                setupTabs();
                // Where conscription runs, a player without a guild is offered guilds that take conscripts.
                if (RPGPlusApplication.gameModel().mSharedGameProperties.mGuildConscriptionEnable != 0) {
                    // Shown on the activity's fragment manager after the tabs have been rebuilt.
                    new GuildJoinConscriptionDialog().show(getActivity().getSupportFragmentManager());
                }
                break;
        default:
        	// Every other code shows one error dialog; the caller's title and message are set
        	// after the generic defaults, and OK only dismisses it.
        	ErrorDialogFragment fragment = new ErrorDialogFragment();
        	fragment.setDefaultTitle(R.string.guild_error_generic_title);
        	fragment.setDefaultMessage(R.string.guild_error_generic_description);
        	fragment.setPositiveButton(R.string.common_ok, finishButton);
        	fragment.setTitle(title);
        	fragment.setMessage(errorMessage);
        	fragment.show(getActivity().getSupportFragmentManager());
            break;
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
    	WaitDialog.close();
        Fragment tabFragment = null;
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            tabFragment = manager.findFragmentByTag(GuildTabFragment.class.getName());
        }
        // this makes sure the guild screen is still shown
        if (tabFragment == null) {
            return;
        }
        // Only a GuildDetails payload is handled; any other successful response is ignored, with
        // the wait dialog already closed.
        if (!(response.mReturnValue instanceof GuildDetails)) {
            return;
        }

        mGuildLoad = (GuildDetails) response.mReturnValue;
        mGuildLoad.updateMemberRanks();

        String playerID = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();

        // update the player's guild rank and the name of the owner
        for (int i = 0; i < mGuildLoad.mGuildMembers.size(); i++) {
            if (mGuildLoad.mGuildMembers.get(i).mPlayerID.equals(playerID)) {
                mGuildSelf = mGuildLoad.mGuildMembers.get(i);
            }

            if (mGuildLoad.mGuildMembers.get(i).mRankId == GUILD_LEADER) {
                mGuildLoad.mSummary.mOwnerName = mGuildLoad.mGuildMembers.get(i).mUsername;
            }
        }

        // Rebuilt on every load and keyed by item id, while mPrereqCount sums all quantities:
        // entries of 3 and 5 give 8, and a repeated item id keeps the later entry in the map but
        // both quantities count.
        mInventoryMap = new HashMap<Integer, GuildInventory>();
        mPrereqCount = 0;

        for (int i = 0; i < mGuildLoad.mInventoryList.size(); i++) {
            mInventoryMap.put(mGuildLoad.mInventoryList.get(i).mItemId, mGuildLoad.mInventoryList.get(i));
            mPrereqCount += mGuildLoad.mInventoryList.get(i).mQuantity;
        }
        
        // Stored on the game model as the current guild before the tabs are rebuilt from
        // mGuildSelf's rank.
        RPGPlusApplication.gameModel().mGuild = mGuildLoad;

        setupTabs();
    }

    public void updateRequestTabText() {
        int indicatorIndex;

        // if non leader or officer, don't even need to see that tab
        if (mGuildSelf.mRankId == GUILD_MEMBER) {
            return;
        }

        // Index 2 is the requests tab, since setupTabs adds it after info and members for leaders
        // and officers and calls this only after adding the member tabs; mGuildLoad must already
        // be loaded.
        indicatorIndex = 2;

        View requestIndicator = mTabHost.getTabWidget().getChildAt(indicatorIndex);

        // With three pending requests the label gets " (3)" appended; a null or empty list gives
        // the plain label.
        if (mGuildLoad.mJoinRequests != null && mGuildLoad.mJoinRequests.size() > 0) {
            ((TextView) requestIndicator.findViewById(R.id.tab_title)).setText(getString(R.string.guild_tab_request) + " (" + mGuildLoad.mJoinRequests.size() + ")");
        } else {
            ((TextView) requestIndicator.findViewById(R.id.tab_title)).setText(getString(R.string.guild_tab_request));
        }
    }

    /**
     * Tab 0 is selected before the tabs are cleared, and the data is then reloaded; setupTabs runs
     * again from the command callback and reopens selectedTab, not tab 0.
     */
    public void restartFragment() {
        mTabHost.setCurrentTab(0);
        mTabHost.clearAllTabs();

        WaitDialog.show(this.getActivity());
        new MapCommand("load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, this);
        updateHeader();
    }

    @Override
    public boolean onTabToggled() {
        return false;
    }

    public TabHost getTabHost() {
        return mTabHost;
    }

    /**
     * Stores the current index so the next setupTabs, on a recreated view or after a reload,
     * reopens the same tab.
     */
    public void saveCurrentTab() {
        selectedTab = mTabHost.getCurrentTab();
    }

    public void setCurrentTab(int id) {
        mTabHost.setCurrentTab(id);
    }

}
