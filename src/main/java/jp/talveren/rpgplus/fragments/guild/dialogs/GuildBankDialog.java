/*
 * Lets the player donate gold or concrete to their guild by typing an amount and confirming. The
 * view shows the icon for the resource type. On confirm, the amount is checked against the
 * player's money or inventory quantity. If there is enough, parameters are built and an
 * "update_guild_resources" command is issued with a protocol object holding this dialog. If there
 * is not enough, a GuildNeedDialog is shown instead. Static accessors read and write the private
 * donation state for a given dialog.
 */
package jp.talveren.rpgplus.fragments.guild.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildDonateFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildDonateCommandProtocol;

public class GuildBankDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * Compared with string resources to choose between the gold and concrete branches; null means
     * the dialog was built without arguments.
     */
    private final String resourceType;
    private final GuildDonateFragment donateFragment;

    private EditText amountInput;
    private LocalPlayerInventoryItem playerItem;
    private View rootView;

    /**
     * Set only in the concrete branch of onClick; the gold branch uses a local variable of the
     * same name.
     */
    private long donationAmount = 0;

    /**
     * Dismisses whichever dialog it is attached to.
     */
    public final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    public GuildBankDialog(GuildDonateFragment aDonateFragment, String aResourceType) {
        donateFragment = aDonateFragment;
        resourceType = aResourceType;
    }

    public GuildBankDialog() {
        // Both fields become null, so onCreateView dismisses at once.
        this(null, null);
    }

    @Override
    public boolean handleEvent(FZEvent anEvent) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Guards against the no-argument constructor, whose null fields would fail below.
        if (resourceType == null) {
            dismiss();
            return null;
        }

        rootView = inflater.inflate(R.layout.guild_dialog_bank_donate, container, false);

        // Exactly "GOLD" gives "much"; any other type gives "many". Both are formatted into the
        // description.
        String amountWord = resourceType.equals("GOLD") ? "much" : "many";

        ((CustomTextView) rootView.findViewById(R.id.guild_dialog_description))
                .setText(donateFragment.getResources().getString(R.string.guild_dialog_bank_donate_description, amountWord, resourceType));
        amountInput = (EditText) rootView.findViewById(R.id.guild_dialog_amount);

        // Reveals at most one icon; a type matching neither string leaves both hidden.
        if (resourceType.equals(donateFragment.getResources().getString(R.string.guild_dialog_bank_donate_gold))) {
            rootView.findViewById(R.id.guild_dialog_gold).setVisibility(View.VISIBLE);
        } else if (resourceType.equals(donateFragment.getResources().getString(R.string.guild_dialog_bank_donate_concrete))) {
            rootView.findViewById(R.id.guild_dialog_concrete).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.guild_dialog_button_confirm).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDetach() {
        if (amountInput != null) {
            // Hides the input while detaching.
            amountInput.setVisibility(View.GONE);
        }
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guild_dialog_button_confirm) {
            String amountStr = amountInput.getText().toString();
            // An empty field counts as 0, and zero or negative amounts do nothing. Long.parseLong
            // throws NumberFormatException for non-digits or values beyond the long range.
            long donationAmount = (amountStr != null && amountStr.length() > 0) ? Long.parseLong(amountStr) : 0;

            if (donationAmount > 0) {
                if (resourceType.equals(donateFragment.getResources().getString(R.string.guild_dialog_bank_donate_gold))) {
                    // Example: with 300 gold and an entry of 500, the GuildNeedDialog branch runs
                    // with need 500 and have 300.
                    long gold = RPGPlusApplication.gameModel().mActivePlayer.getMoney();
                    if (gold >= donationAmount) {
                        GuildTabFragment fragment = (GuildTabFragment) donateFragment.getParentFragment();
                        String playerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
                        ParamsMap params = buildDonateParams("soft_currency", playerId, fragment.mGuildLoad.mSummary.mGuildId, 0, donationAmount);
                        donateResourceCommand(params, playerId, donationAmount, 0);
                    } else {
                        new GuildNeedDialog(donateFragment.getActivity(), "soft_currency", donationAmount, gold).show(donateFragment.getActivity()
                                .getSupportFragmentManager());
                    }
                } else if (resourceType.equals(donateFragment.getResources().getString(R.string.guild_dialog_bank_donate_concrete))) {

                    // Keeps the amount on the dialog so the static accessors can return it.
                    this.donationAmount = donationAmount;
                    int concreteId = ((GuildTabFragment) donateFragment.getParentFragment()).mConcreteId;
                    playerItem = RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryItemById(concreteId);
                    // A missing inventory item counts as quantity 0, so any positive amount opens
                    // GuildNeedDialog.
                    int quantity = 0;
                    if (playerItem != null) {
                        quantity = playerItem.getQuantity();
                    }

                    if (quantity >= donationAmount) {
                        GuildTabFragment fragment = (GuildTabFragment) donateFragment.getParentFragment();
                        String playerId = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
                        ParamsMap params = buildDonateParams("item", playerId, fragment.mGuildLoad.mSummary.mGuildId, concreteId, donationAmount);
                        // For items, the gold argument is 0 and the item count carries the amount,
                        // the reverse of the gold call.
                        donateResourceCommand(params, playerId, 0, donationAmount);
                    } else {
                        new GuildNeedDialog(donateFragment.getActivity(), "item", donationAmount, quantity).show(donateFragment.getActivity()
                                .getSupportFragmentManager());
                    }
                }
            }
        }

    }

    /*
     * Command Interaction
     */

    public void donateResourceCommand(ParamsMap params, String playerId, long resource, long itemAmount) {
        // The wait dialog is shown here and not closed in this class.
        WaitDialog.show(donateFragment.getActivity());
        // Passes this dialog, the player ID and the gold and item amounts to the protocol object;
        // one of the two amounts is always 0.
        new MapCommand("update_guild_resources", "guilds.guilds", params, Command.SYNCHRONOUS, null, new GuildDonateCommandProtocol(this, playerId,
                resource, itemAmount));
    }

    private ParamsMap buildDonateParams(String aType, String aPlayerId, String guildId, int aTypeId, long aDonateAmount) {
        // Example: 500 gold gives donation_amount 500, donation_type "soft_currency", guild_id and
        // player_id, with no donation_type_id. Concrete ID 7 with amount 3 adds donation_type_id
        // 7.
        ParamsMap p = new ParamsMap();

        p.put("donation_amount", aDonateAmount);
        p.put("donation_type", aType);
        // A type ID of 0 means no ID, so it is left out; a concrete ID of 0 would be omitted too.
        if (aTypeId != 0)
            p.put("donation_type_id", aTypeId);
        p.put("guild_id", guildId);
        p.put("player_id", aPlayerId);

        return p;
    }

    /**
     * Static accessors that read or write private fields of the given dialog; playerItem and
     * donationAmount are only set by the concrete branch of onClick.
     */
    public static GuildDonateFragment getDonateFragment(GuildBankDialog dialog) {
        return dialog.donateFragment;
    }

    public static long getDonationAmount(GuildBankDialog dialog) {
        return dialog.donationAmount;
    }

    public static void setDonationAmount(GuildBankDialog dialog, long amount) {
        dialog.donationAmount = amount;
    }

    public static LocalPlayerInventoryItem getPlayerItem(GuildBankDialog dialog) {
        return dialog.playerItem;
    }
}
