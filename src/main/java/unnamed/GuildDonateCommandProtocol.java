/*
 * Handles the server's reply to a guild bank donation made from a GuildBankDialog. On success it
 * replaces the donate fragment's resource list with the one in the response, deducts the dialog's
 * pending amount from the player's item, credits the donated amount to the matching guild member,
 * then closes the wait dialog and dismisses the bank dialog. On error it closes the wait dialog
 * and builds an error dialog whose title, message and button depend on the server's reason. It
 * then shows that dialog and dismisses the bank dialog.
 */
package unnamed;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.guild.GuildDonateLoad;
import jp.talveren.rpgplus.data.json.guild.GuildMember;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildBankDialog;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * Handler for the guild donation action.  If successful, updates the
 * resources list, the player's item quantity and the member's donation total.
 */
public class GuildDonateCommandProtocol implements CommandProtocol {

    final GuildBankDialog dialog;
    private final String playerId;
    /**
     * Amount credited to the member whose id equals playerId; zero or a negative value credits
     * nothing.
     */
    private final long donationAmount;

    private final long requestedQuantity;

    public GuildDonateCommandProtocol(GuildBankDialog dialog, String playerId, long donationAmount, long netQuantity) {
        this.dialog = dialog;
        this.playerId = playerId;
        this.donationAmount = donationAmount;
        this.requestedQuantity = netQuantity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        // The success payload must be a GuildDonateLoad, or this cast fails.
        GuildDonateLoad load = (GuildDonateLoad) commandResponse.mReturnValue;

        GuildBankDialog.getDonateFragment(dialog).mResourcesList = load.toResourcesList();
        // The item is reduced only when the pending amount is nonzero and not more than the
        // quantity held. Quantity 10 with amount 4 becomes 6 and the amount resets to 0. Quantity
        // 4 with amount 4 becomes 0 and the amount resets to 0.
        if (GuildBankDialog.getDonationAmount(dialog) != 0 && GuildBankDialog.getPlayerItem(dialog).getQuantity() >= GuildBankDialog.getDonationAmount(dialog)) {
            GuildBankDialog.getPlayerItem(dialog).setQuantity(GuildBankDialog.getPlayerItem(dialog).getQuantity() - (int) GuildBankDialog.getDonationAmount(dialog));
            GuildBankDialog.setDonationAmount(dialog, 0L);
        }

        // Each member with a matching id is credited, e.g. a donation of 500 on a total of 1200
        // gives 1700.
        if (this.donationAmount > 0) {
            for (GuildMember member : RPGPlusApplication.gameModel().mGuild.mGuildMembers) {
                if (member.mPlayerID.equals(this.playerId)) {
                    member.mSoftCurrencyDonation += this.donationAmount;
                }
            }
        }
        WaitDialog.close();
        dialog.dismiss();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCommandError(CommandResponse commandResponse, String errorMessage, String title) {
        WaitDialog.close();

        // Without a response the reason stays GENERIC_ERROR; with one, the payload must be a
        // string map, and a missing "reason" key gives null.
        String statusDescription = "GENERIC_ERROR";
        if (commandResponse != null) {
            HashMap<String, String> responseParams = (HashMap<String, String>) commandResponse.mReturnValue;
            statusDescription = responseParams.get("reason");
        }

        ErrorDialogFragment errorDialog = new ErrorDialogFragment();
        errorDialog.setDefaultTitle(R.string.common_OhNoes);
        errorDialog.setDefaultMessage(2131231918);
        // The bank dialog's own listener is the default button action; NOT_IN_GUILD and the
        // default branch replace it with the parent tab fragment's restart or finish button.
        errorDialog.setPositiveButton(R.string.common_ok, dialog.clickListener);

        // The reason must exactly match a constant name. An unknown name, or null, takes the
        // default branch.
        switch (GuildTabFragment.GUILD_ERROR_CODES.of(statusDescription)) {
            case INSUFFICIENT_RESOURCES:
                errorDialog.setTitle(R.string.common_r_insufficient);
                errorDialog.setMessage(R.string.common_insufficient_resourses_msg);
                break;
            case INVALID_PARAMETERS:
                errorDialog.setTitle(R.string.common_invalid_parameters);
                errorDialog.setMessage(R.string.common_invalid_parameters_message);
                break;
            case NOT_IN_GUILD:
                errorDialog.setTitle(R.string.common_r_not_in_guild);
                errorDialog.setMessage(R.string.common_r_not_in_guild_message);
                errorDialog.setPositiveButton(R.string.common_ok, ((GuildTabFragment)GuildBankDialog.getDonateFragment(dialog).getParentFragment()).restartButton);
                break;
            default:
                // For reasons not listed above, the title and message passed in by the caller are
                // shown as they are.
                errorDialog.setTitle(title);
                errorDialog.setMessage(errorMessage);
                errorDialog.setPositiveButton(R.string.common_ok, ((GuildTabFragment)GuildBankDialog.getDonateFragment(dialog).getParentFragment()).finishButton);
                break;
        }

        // The donate fragment's getActivity() must return an activity here, since the error dialog
        // is shown through its fragment manager before the bank dialog is dismissed.
        errorDialog.show(GuildBankDialog.getDonateFragment(dialog).getActivity().getSupportFragmentManager());
        dialog.dismiss();
    }
}
