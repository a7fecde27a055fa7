/*
 * Shows a guild's fortifications in a list inside a donate screen, and decides whether a purchase
 * or upgrade may go ahead by comparing the guild's held resources with the next level's costs.
 * When the view is created it shows a wait dialog and sends a get_fortifications command. On
 * success the callback stores the merged result in the parent GuildDonateFragment and redraws the
 * list; on error it shows a dialog whose button comes from the grandparent GuildTabFragment. All
 * data lives in that parent (mResourcesList, mFortificationLoad), so this fragment must sit in a
 * GuildDonateFragment that sits in a GuildTabFragment. The purchase button and the row upgrade
 * buttons run the same cost check, then open either a purchase dialog or a shortfall dialog.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationLoad;
import jp.talveren.rpgplus.data.json.guild.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.json.guild.GuildResources;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.adapters.GuildFortificationAdapter;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildNeedDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildPurchaseDialog;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.button.StyleableButton;

/**
 * onClick handles only views whose id is building_row_upgrade_button and whose tag holds an
 * Integer level; other ids are ignored.
 */
public class GuildFortificationFragment extends RPGPlusFragment implements View.OnClickListener {
    /**
     * Created once in the constructor and reused; refreshList hands it the latest list on each
     * call instead of building a new adapter.
     */
    private final GuildFortificationAdapter fortificationAdapter;
    public ListView mGuildFortificationListView;
    /**
     * Set in onCreateView from getParentFragment(); the command callback and refreshList
     * dereference it, so neither may run before onCreateView.
     */
    GuildDonateFragment donateFragment;
    View rootView;
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };
    /**
     * The grandparent GuildTabFragment's mConcreteId, captured in onCreateView; only item
     * resources and costs with this id count toward itemHave and itemNeed.
     */
    private int resourceId;
    /**
     * Receives the get_fortifications reply; each of the two paths closes the wait dialog opened
     * in onCreateView.
     */
    private final CommandProtocol commandCallback = new CommandProtocol() {
        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();
            @SuppressWarnings ("unchecked")
            String errorCode = response != null ? ((HashMap<String, String>) response.mReturnValue).get("reason") : "GENERIC_ERROR";
            ErrorDialogFragment fragment = new ErrorDialogFragment();
            // These defaults are set first, but both switch branches replace the title, message
            // and positive button.
            fragment.setDefaultTitle(2131231893);
            fragment.setDefaultMessage(2131231918);
            fragment.setPositiveButton(2131230869, dismissListener);
            // The donate fragment's parent provides the restartButton and finishButton listeners
            // used below.
            final GuildTabFragment parent = ((GuildTabFragment) donateFragment.getParentFragment());

            // errorCode is matched to a GUILD_ERROR_CODES constant by name; a missing or unknown
            // one is handled as GENERIC_ERROR.
            switch (GuildTabFragment.GUILD_ERROR_CODES.of(errorCode)) {
                // Not being in a guild gets a fixed title and message, and its button restarts
                // through the tab fragment.
                case NOT_IN_GUILD:
                    fragment.setTitle(2131231912);
                    fragment.setMessage(2131231949);
                    fragment.setPositiveButton(2131230869, parent.restartButton);
                    break;
                // Any other error shows the server-supplied title and message, and its button
                // finishes through the tab fragment.
                default:
                    fragment.setTitle(title);
                    fragment.setMessage(errorMessage);
                    fragment.setPositiveButton(2131230869, parent.finishButton);
                    break;
            }
            fragment.show(getActivity().getSupportFragmentManager());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The result passes through updateFortification and is stored back on the parent
            // before refreshList, because refreshList reads donateFragment.mFortificationLoad
            // rather than this local.
            GuildFortificationLoad fortificationLoad = (GuildFortificationLoad) response.mReturnValue;
            GuildFortificationLoad load = donateFragment.updateFortification(fortificationLoad);
            donateFragment.mFortificationLoad = load;
            refreshList();
            WaitDialog.close();
        }
    };

    public GuildFortificationFragment() {
        fortificationAdapter = new GuildFortificationAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(2130903150, container, false);
        // Shown before the command goes out; the callback closes it on both success and error.
        WaitDialog.show(getActivity());
        donateFragment = (GuildDonateFragment) getParentFragment();
        mGuildFortificationListView = (ListView) rootView.findViewById(R.id.guild_fortification_fragment_list_view);

        // No reference to the command is kept; the outcome arrives only through commandCallback.
        new MapCommand("get_fortifications", "guilds.guilds", null, Command.SYNCHRONOUS, null, this.commandCallback);

        // The purchase button is visible only when the member's permissions contain "buy";
        // otherwise it is INVISIBLE, so it keeps its layout space but cannot be tapped.
        if (((GuildTabFragment) getParentFragment().getParentFragment()).mGuildSelf.mPermissions.contains("buy")) {
            rootView.findViewById(R.id.guild_fortification_fragment_purchase_button).setVisibility(View.VISIBLE);
            ((StyleableButton) rootView.findViewById(R.id.guild_fortification_fragment_purchase_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rootView is passed only to match the signature; purchaseButton does not read
                    // it.
                    purchaseButton(rootView);
                }
            });
        } else {
            rootView.findViewById(R.id.guild_fortification_fragment_purchase_button).setVisibility(View.INVISIBLE);
        }

        resourceId = ((GuildTabFragment) getParentFragment().getParentFragment()).mConcreteId;
        ((GuildDonateFragment) getParentFragment()).mHeaderBackground.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GuildDonateFragment) getParentFragment()).mFortificationHeader.setVisibility(View.VISIBLE);
        // Refreshing on resume redraws from the parent's stored load, which may have changed while
        // this fragment was paused.
        refreshList();
    }

    /**
     * Does nothing until a load exists, so before the first successful reply the list stays blank.
     * The adapter is set again on every call. An empty fortification list hides the ListView and
     * shows the "no fortifications" text; a non-empty one does the reverse.
     */
    final void refreshList() {
        if (donateFragment.mFortificationLoad != null) {
            fortificationAdapter.setList(donateFragment.mFortificationLoad.mFortificationList);
            mGuildFortificationListView.setAdapter(fortificationAdapter);
            fortificationAdapter.notifyDataSetChanged();

            if (donateFragment.mFortificationLoad.mFortificationList.size() == 0) {
                mGuildFortificationListView.setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.guild_fortification_fragment_no_fortifications_text).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.guild_fortification_fragment_no_fortifications_text).setVisibility(View.INVISIBLE);
                mGuildFortificationListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((GuildDonateFragment) getParentFragment()).mFortificationHeader.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the cost check with mLevel fixed at 0, so only level 1 costs are compared. Example:
     * money 500 held against 300 needed passes; item 2 held against 5 needed fails, which opens
     * the item shortfall dialog.
     */
    public void purchaseButton(View view) {
        int mLevel = 0;
        // Both lists come from the parent, so mFortificationLoad must already be loaded when the
        // button is pressed.
        List<GuildResources> mResourcesList = donateFragment.mResourcesList;
        List mCostsList = donateFragment.mFortificationLoad.mCostsList;

        long softCurrencyHave = 0;
        long softCurrencyNeed = 0;
        long itemHave = 0;
        long itemNeed = 0;

        // Sort through the guild resources from the server
        for (int i = 0; i < mResourcesList.size(); i++) {
            // If guild resource is soft currency
            if (mResourcesList.get(i).mResourceType.equals("soft_currency") || mResourcesList.get(i).mResourceType.equals("money")) {
                // "soft_currency" and "money" count as the same resource; if several such entries
                // exist, the last one in the list wins.
                softCurrencyHave = mResourcesList.get(i).mResourceAmount;
            }
            // If guild resource is the matching item, remember the amount held
            else if (mResourcesList.get(i).mResourceType.equals("item") && mResourcesList.get(i).mResourceId == resourceId) {
                itemHave = mResourcesList.get(i).mResourceAmount;
            }
        }

        // Sort through the resource costs required by the server
        for (int i = 0; i < mCostsList.size(); i++) {
            GuildFortificationUpgradeCosts fortificationCost = (GuildFortificationUpgradeCosts) mCostsList.get(i);
            // If Cost is soft currency
            if (fortificationCost.mLevel == mLevel + 1 && (fortificationCost.mResourceType.equals("soft_currency") || fortificationCost.mResourceType.equals("money"))) {
                softCurrencyNeed = fortificationCost.mResourceAmount;
            }
            // If cost is item, use this one as the requirement
            else if (fortificationCost.mLevel == mLevel + 1 && fortificationCost.mResourceType.equals("item") && fortificationCost.mResourceId == resourceId) {
                itemNeed = fortificationCost.mResourceAmount;
            }
        }

        // If we have enough of both soft currency and the item, go ahead and display dialog
        if (softCurrencyHave >= softCurrencyNeed && itemHave >= itemNeed) {
            GuildPurchaseDialog FortPurchaseBuildDialog = new GuildPurchaseDialog((GuildDonateFragment) getParentFragment(), mLevel);
            FortPurchaseBuildDialog.setOnDismissListener(new OnDialogDismissListener() {
                @Override
                public void onDismiss(Intent resultIntent) {
                    refreshList();
                }

            });
            FortPurchaseBuildDialog.show(getFragmentManager());
        } else if (softCurrencyHave < softCurrencyNeed) {
            GuildNeedDialog NeedDialog = new GuildNeedDialog(getActivity(), "soft_currency", softCurrencyNeed, softCurrencyHave);
            NeedDialog.show(getFragmentManager());
        } else if (itemHave < itemNeed) {
            // The item shortfall dialog gets 0 for both the needed and held amounts, unlike the
            // soft currency case.
            GuildNeedDialog NeedDialog = new GuildNeedDialog(getActivity(), "item", 0L, 0L);
            NeedDialog.show(getFragmentManager());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.building_row_upgrade_button:
                // The row's tag carries its current level as an Integer, and costs are looked up
                // for the next level; a level of 2 compares level 3 costs.
                int mLevel = (Integer) v.getTag();
                // The rest of this case repeats purchaseButton's check with the row's level in
                // place of 0: the same resource scan, cost scan and dialog choice.
                List<GuildResources> mResourcesList = donateFragment.mResourcesList;
                List mCostsList = donateFragment.mFortificationLoad.mCostsList;

                long softCurrencyHave = 0;
                long softCurrencyNeed = 0;
                long itemHave = 0;
                long itemNeed = 0;

                // Sort through the guild resources from the server
                for (int i = 0; i < mResourcesList.size(); i++) {
                    // If guild resource is soft currency
                    if (mResourcesList.get(i).mResourceType.equals("soft_currency") || mResourcesList.get(i).mResourceType.equals("money")) {
                        softCurrencyHave = mResourcesList.get(i).mResourceAmount;
                    }
                    // If guild resource is the matching item, remember the amount held
                    else if (mResourcesList.get(i).mResourceType.equals("item") && mResourcesList.get(i).mResourceId == resourceId) {
                        itemHave = mResourcesList.get(i).mResourceAmount;
                    }
                }

                // Sort through the resource costs required by the server
                for (int i = 0; i < mCostsList.size(); i++) {
                    GuildFortificationUpgradeCosts fortificationCost = (GuildFortificationUpgradeCosts) mCostsList.get(i);
                    // If Cost is soft currency
                    if (fortificationCost.mLevel == mLevel + 1 && (fortificationCost.mResourceType.equals("soft_currency") || fortificationCost.mResourceType.equals("money"))) {
                        softCurrencyNeed = fortificationCost.mResourceAmount;
                    }
                    // If cost is item, use this one as the requirement
                    else if (fortificationCost.mLevel == mLevel + 1 && fortificationCost.mResourceType.equals("item") && fortificationCost.mResourceId == resourceId) {
                        itemNeed = fortificationCost.mResourceAmount;
                    }
                }

                // If we have enough of both soft currency and the item, go ahead and display dialog
                if (softCurrencyHave >= softCurrencyNeed && itemHave >= itemNeed) {
                    GuildPurchaseDialog FortPurchaseBuildDialog = new GuildPurchaseDialog((GuildDonateFragment) getParentFragment(), mLevel);
                    FortPurchaseBuildDialog.setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(Intent resultIntent) {
                            refreshList();
                        }
                    });
                    FortPurchaseBuildDialog.show(getFragmentManager());
                } else if (softCurrencyHave < softCurrencyNeed) {
                    GuildNeedDialog NeedDialog = new GuildNeedDialog(getActivity(), "soft_currency", softCurrencyNeed, softCurrencyHave);
                    NeedDialog.show(getFragmentManager());
                } else if (itemHave < itemNeed) {
                    GuildNeedDialog NeedDialog = new GuildNeedDialog(getActivity(), "item", 0L, 0L);
                    NeedDialog.show(getFragmentManager());
                }
                break;
            default:
                break;
        }
    }
}
