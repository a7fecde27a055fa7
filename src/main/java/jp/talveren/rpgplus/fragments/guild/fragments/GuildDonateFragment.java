/*
 * Loads the guild's resources and then hosts bank, bonuses and fortification tabs under the parent
 * GuildTabFragment. onCreateView shows a wait dialog and sends get_guild_resources. Only a
 * successful answer builds mResourcesList and mResourceMap and then calls setupTabs, so the tabs
 * are created after the resources exist. Errors close the wait dialog and, while attached, show a
 * dialog whose NOT_IN_GUILD case restarts the parent. updateFortification folds separate level
 * stats and upgrade cost lists into each fortification entry, and onTabChanged hides the keyboard
 * on every tab except the bank.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.guild.GuildDonateLoad;
import jp.talveren.rpgplus.data.json.guild.GuildFortification;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationLoad;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.json.guild.GuildResources;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.common.CustomFragmentTabHost;

/**
 * mTabHost, mInflater and addTab used below are not declared in this class and come from
 * RPGPlusTabFragment.
 */
public class GuildDonateFragment extends RPGPlusTabFragment implements TabHost.OnTabChangeListener {

    public ImageView mFortificationHeader;
    public GuildFortificationLoad mFortificationLoad = null;

    // Contains the info from the get_guild_resources command (full list)
    public List<GuildResources> mResourcesList;
    /**
     * Keyed by mResourceType; onCommandSuccess replaces the whole map at once instead of editing
     * this one.
     */
    public Map<String, GuildResources> mResourceMap = new HashMap<String, GuildResources>();

    // Background image for the header
    public ImageView mHeaderBackground;

    // View reference for setupTabs
    private View root;

    // Reference to the dialog's OnClickListener
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        // The dismiss button
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    // Listener for retry button
    public final DialogInterface.OnClickListener restartButton = new DialogInterface.OnClickListener() {
        // Asks the parent GuildTabFragment to restart this section, then dismisses; the cast
        // requires that parent type.
        public void onClick(DialogInterface dialog, int which) {
            ((GuildTabFragment) getParentFragment()).restartFragment();
            dialog.dismiss();
        }
    };

    private final CommandProtocol commandCallback = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String resId, String title) {
            WaitDialog.close();

            String errorType;
            // When the fragment is detached, nothing is shown and the reason is not read at all.
            if (getActivity() != null) {
                if (response != null) {
                    HashMap<String, String> map = (HashMap<String, String>) response.mReturnValue;
                    errorType = map.get("reason");
                } else {
                    // A null response maps to GENERIC_ERROR, which reaches the default case.
                    errorType = "GENERIC_ERROR";
                }

                ErrorDialogFragment dialog = new ErrorDialogFragment();
                dialog.setDefaultTitle(R.string.error_dialog_generic_error_title);
                dialog.setDefaultMessage(R.string.error_dialog_generic_error_message);
                dialog.setPositiveButton(R.string.generic_ok_button, dismissListener);
                // A missing or unknown reason name is handled as GENERIC_ERROR.
                switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorType)) {
                    case NOT_IN_GUILD:
                        dialog.setTitle(R.string.guild_error_not_in_guild);
                        dialog.setMessage(R.string.guild_error_not_in_guild_msg);
                        dialog.setPositiveButton(R.string.generic_ok_button, restartButton);
                        break;
                    default:
                        dialog.setTitle(title);
                        dialog.setMessage(resId);
                        // The default case uses a fresh dismiss-only listener, so the user stays
                        // on this screen.
                        dialog.setPositiveButton(R.string.generic_ok_button, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        break;
                }
                dialog.show(getActivity().getSupportFragmentManager());
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildDonateLoad convertedData = (GuildDonateLoad) response.mReturnValue;
            // Success is always read as a GuildDonateLoad; its converted list is kept in
            // mResourcesList.
            mResourcesList = convertedData.toResourcesList();

            Map<String, GuildResources> loadedResources = new HashMap<String, GuildResources>();

            // If two entries share a resource type, the later one wins in the map. Example: two
            // soft_currency entries at indexes 0 and 3 leave the entry at index 3 mapped.
            for (int i = 0; i < mResourcesList.size(); i++) {
                loadedResources.put(mResourcesList.get(i).mResourceType, mResourcesList.get(i));
            }

            // The map is filled completely before it is assigned, so the field never points to a
            // partly built map.
            mResourceMap = loadedResources;

            // setupTabs is called only here, after the wait dialog closes, so the tabs exist only
            // after a successful load.
            WaitDialog.close();

            setupTabs();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        root = inflater.inflate(R.layout.ui_content_guild_donate_screen, container, false);

        WaitDialog.show(getActivity());

        // Sent with no parameters; the answer arrives at commandCallback, which builds the tabs.
        new MapCommand("get_guild_resources", "guilds.guilds", null, Command.SYNCHRONOUS, null, commandCallback);
        mFortificationHeader = (ImageView) root.findViewById(R.id.sub_tab_image_view);
        mHeaderBackground = (ImageView) root.findViewById(R.id.rpgplus_tab_image_container);

        return root;
    }

    final void setupTabs() {
        // Skips setup when the callback arrives after the fragment has detached, since the tab
        // labels and the tab host setup need the activity.
        if (getActivity() != null && getActivity().getResources() != null) {
            Resources resources = getActivity().getResources();

            mTabHost = (CustomFragmentTabHost) root.findViewById(android.R.id.tabhost);
            mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

            // All three tabs use the same layout and anchor id and differ only in label and
            // fragment class; the order is bank, bonuses, fortifications, so index 0 is the bank.
            addTab(resources.getString(R.string.guild_donate_tab_bank), R.id.rpgplus_tabcontent_anchor_id, R.layout.ui_content_guild_bank, GuildBankFragment.class);
            addTab(resources.getString(R.string.guild_donate_tab_bonuses), R.id.rpgplus_tabcontent_anchor_id, R.layout.ui_content_guild_bank, GuildBonusesFragment.class);
            addTab(resources.getString(R.string.guild_donate_tab_fortifications), R.id.rpgplus_tabcontent_anchor_id, R.layout.ui_content_guild_bank, GuildFortificationFragment.class);

            mTabHost.setOnTabChangedListener(this);
            // Starts on the bank tab, the one tab where onTabChanged leaves the keyboard alone.
            mTabHost.setCurrentTab(0);
        }
    }

    /*
        updateFortification

        Merges the stats and upgrade costs into the list of
        GuildFortifications instead of having three separate objects.
    */
    public GuildFortificationLoad updateFortification(GuildFortificationLoad returnVal) {
        // An empty fortification list returns the load unchanged; otherwise the entries are
        // changed in place and the same object is returned.
        if (!returnVal.mFortificationList.isEmpty()) {
            List<GuildFortification> fortificationList = returnVal.mFortificationList;
            List<GuildFortificationUpgrade> list1 = returnVal.mStatsList;
            List<GuildFortificationUpgradeCosts> list2 = returnVal.mCostsList;

            for (int i = 0; i < fortificationList.size(); i++) {
                // Every stats entry at the same level is applied, so the last matching one decides
                // mHp and mIsUpgradeable.
                for (int j = 0; j < list1.size(); j++) {
                    if (fortificationList.get(i).mLevel == list1.get(j).mLevel) {
                        fortificationList.get(i).mHp = list1.get(j).mHp;
                        fortificationList.get(i).mIsUpgradeable = list1.get(j).mIsUpgradeable;
                    }
                }
                // Traverse for the upgrade costs
                for (int k = 0; k < list2.size(); k++) {
                    // Costs are only taken for entries where mIsUpgradeable is 1, as just set from
                    // the stats, and only from the next level's rows. Example: a level 2
                    // fortification takes a level 3 soft_currency row of 500 as mUpgradeCashCost
                    // 500, and a level 3 item row whose mResourceId equals the parent's
                    // mConcreteId as its concrete cost; other rows are ignored.
                    if (fortificationList.get(i).mIsUpgradeable == 1 && fortificationList.get(i).mLevel + 1 == list2.get(k).mLevel && list2.get(k).mResourceType.equals("soft_currency")) {
                        // When the cost is cash
                        fortificationList.get(i).mUpgradeCashCost = list2.get(k).mResourceAmount;
                    } else if (fortificationList.get(i).mIsUpgradeable == 1 && fortificationList.get(i).mLevel + 1 == list2.get(k).mLevel && list2.get(k).mResourceType.equals("item")
                            && list2.get(k).mResourceId == ((GuildTabFragment) getParentFragment()).mConcreteId) {
                        // When the cost is concrete
                        fortificationList.get(i).mUpgradeConcreteCost = list2.get(k).mResourceAmount;
                    }
                }
            }
        }
        return returnVal;
    }

    @Override
    public void onTabChanged(String tab) {
        // The tab id is compared with the bank tab's label string, the same string setupTabs
        // passes to addTab.
        if (!tab.equals(getString(R.string.guild_donate_tab_bank))) {
            // Hide the keyboard when any tab other than the bank tab is selected
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the tab host's window token, so mTabHost must already be set up; tab changes
            // only arrive after setupTabs registers this listener.
            imm.hideSoftInputFromWindow(mTabHost.getWindowToken(), 0);
        }
    }
}
