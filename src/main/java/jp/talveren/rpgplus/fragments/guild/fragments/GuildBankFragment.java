/*
 * Guild bank tab that shows the guild's gold and concrete from the resource list held by its
 * parent GuildDonateFragment. showResources scans that list each time it is called; it runs when
 * the view is built and again whenever a donation dialog closes, so new totals from the parent
 * appear after a donation. The gold and concrete buttons open GuildBankDialog with a label naming
 * the resource, and the log button opens the donation history dialog.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildResources;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildBankDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildDonationLogDialog;

/**
 * The guild bank tab: what the guild holds, and the buttons to donate gold or concrete and to see
 * who donated.
 */
public class GuildBankFragment extends RPGPlusFragment implements View.OnClickListener {

    private View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.guild_donate_bank, container, false);
        mRoot.findViewById(R.id.gold_button).setOnClickListener(this);
        mRoot.findViewById(R.id.concrete_layout).setOnClickListener(this);
        mRoot.findViewById(R.id.donation_log_button).setOnClickListener(this);
        showResources();
        return mRoot;
    }

    /**
     * The fragment must be hosted as a child of GuildDonateFragment; any other parent makes this
     * cast throw.
     */
    private GuildDonateFragment donateFragment() {
        return (GuildDonateFragment) getParentFragment();
    }

    /**
     * Shows the guild's gold ("soft_currency") and concrete ("item") from the last load.
     */
    final void showResources() {
        int gold = 0;
        int concrete = 0;
        // A null list, or one without a matching entry, leaves the value at 0; with several
        // entries of one type the last one wins.
        if (donateFragment().mResourcesList != null) {
            for (GuildResources resource : donateFragment().mResourcesList) {
                if ("soft_currency".equals(resource.mResourceType)) {
                    gold = resource.mResourceAmount;
                } else if ("item".equals(resource.mResourceType)) {
                    concrete = resource.mResourceAmount;
                }
            }
        }
        ((TextView) mRoot.findViewById(R.id.gold_textview)).setText(String.valueOf(gold));
        ((TextView) mRoot.findViewById(R.id.concrete_cost_textview)).setText(String.valueOf(concrete));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.donation_log_button) {
            new GuildDonationLogDialog().show(getFragmentManager());
            return;
        }
        // Any click that is not the log button and not the gold button is taken as the concrete
        // layout, so a new clickable view here would open the concrete dialog.
        String type = getString(v.getId() == R.id.gold_button ? R.string.guild_dialog_bank_donate_gold : R.string.guild_dialog_bank_donate_concrete);
        GuildBankDialog dialog = new GuildBankDialog(donateFragment(), type);
        dialog.setOnDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss(Intent intent) {
                // The totals are refreshed only while the root view is set, since showResources
                // writes into it.
                if (mRoot != null) {
                    showResources();
                }
            }
        });
        dialog.show(getFragmentManager());
    }
}
