/*
 * Shows a title-less dialog when the player runs out of energy or stamina, and offers a way to
 * refill it. The resource type travels in the fragment arguments. onCreateView uses it to pick the
 * header text and image, then scans the active player's consumables for matching ones still in
 * stock. If any exist, the one with the smallest value is offered through an apply button.
 * Otherwise a fixed refill consumable is loaded from the database in the background and offered
 * for purchase. The chosen consumable is kept in a field that onClick hands to applyConsumable or
 * buyAndApply, and each sends a synchronous server command and dismisses the dialog on success.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ConsumableBuyParams;
import jp.talveren.rpgplus.data.json.ConsumableUseParams;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalConsumable;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class OutOfResourceDialogFragment extends RPGPlusDialogFragment implements OnClickListener {
    /**
     * Bundle key under which the factory stores the resource type string that onCreateView reads
     * back.
     */
    public static final String ARGUMENT_RESOURCE_TYPE = "resource_type";

    /**
     * The consumable a click acts on. It is set at once from inventory, or later, after the
     * background database load, in the buy case.
     */
    Consumable consumable;
    View rootView;

    /**
     * @param resourceType "energy", or "stamina"
     */
    public static OutOfResourceDialogFragment createForConsumableType(String resourceType) {
        // Passing the type through arguments rather than a field lets it survive the framework
        // recreating the fragment.
        OutOfResourceDialogFragment fragment = new OutOfResourceDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_RESOURCE_TYPE, resourceType);
        fragment.setArguments(arguments);
        return fragment;
    }

    public static OutOfResourceDialogFragment createForEnergyRefill() {
        return OutOfResourceDialogFragment.createForConsumableType("energy");
    }

    public static OutOfResourceDialogFragment createForStaminaRefill() {
        return OutOfResourceDialogFragment.createForConsumableType("stamina");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content is set, which is why the
        // title is removed right after the dialog is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.out_of_resource_dialog, container, false);

        // A missing argument falls back to energy. Any value other than "energy", stamina or an
        // unknown string alike, takes the stamina branch below.
        String resourceType = this.getArguments().getString(ARGUMENT_RESOURCE_TYPE);
        if (resourceType == null) {
            resourceType = "energy";
        }

        // id of the consumable offered for purchase when the player owns none
        int consumableId = 1;

        if (resourceType.equals("energy")) {
            ((TextView) rootView.findViewById(R.id.out_of_resource_dialog_header_text)).setText(R.string.dec_out_of_energy);
            ((ImageView) rootView.findViewById(R.id.out_of_resource_dialog_big_image)).setImageResource(R.drawable.big_energy_icon);
            ((TextView) rootView.findViewById(R.id.out_of_resource_dialog_header_subtext)).setText(R.string.player_levelled_forge_xp_message);
        } else {
            // The stamina branch offers consumable id 2 for purchase instead of id 1.
            consumableId = 2;
            // assume resourceType is "stamina"
            ((TextView) rootView.findViewById(R.id.out_of_resource_dialog_header_text)).setText(R.string.dec_out_of_stamina);
            ((ImageView) rootView.findViewById(R.id.out_of_resource_dialog_big_image)).setImageResource(R.drawable.big_stamina_icon);
            ((TextView) rootView.findViewById(R.id.out_of_resource_dialog_header_subtext)).setText(R.string.player_out_of_health);
        }

        List<Consumable> matchingConsumables = new ArrayList<Consumable>();
        // Only consumables whose mType equals the resource type exactly and whose quantity is
        // above zero count. For example, an energy item with quantity 0 is skipped, so a player
        // holding only empty stacks gets the purchase path.
        for (LocalConsumable localConsumable : RPGPlusApplication.gameModel().mActivePlayer.getPlayerConsumables()) {
            if (resourceType.equals(localConsumable.getConsumable().mType)
                && localConsumable.getPlayerInventory().mQuantity > 0) {
                matchingConsumables.add(localConsumable.getConsumable());
            }
        }

        if (matchingConsumables.size() == 0) {
            // With nothing owned, the apply button is hidden. The buy section gets its click
            // listener only after the refill consumable has loaded, so onClick never reaches
            // buyAndApply with a null consumable on this path.
            rootView.findViewById(R.id.out_of_resource_dialog_apply_consumable_button).setVisibility(View.GONE);
            final int refillConsumableId = consumableId;
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                @Override
                protected void doInBackground(DatabaseAdapter adapter) {
                    // Runs off the main thread and only assigns the field; all view work waits for
                    // onPostExecute.
                    consumable = RPGPlusApplication.database().getConsumableById(adapter, refillConsumableId);
                }

                @Override
                protected void onPostExecute() {
                    ((TextView) rootView.findViewById(R.id.out_of_resource_dialog_cost)).setText(String.valueOf(consumable.mHardCurrencyCost));
                    View buySection = rootView.findViewById(R.id.out_of_resource_dialog_buy_and_apply_section);
                    buySection.setVisibility(View.VISIBLE);
                    buySection.setOnClickListener(OutOfResourceDialogFragment.this);
                };
            }.execute();
        } else {
            // Sorts ascending by mValue. With values 20 and 50, the comparator gives 20 - 50 = -30
            // cast to int, so the 20 item comes first.
            Collections.sort(matchingConsumables, new Comparator<Consumable>() {
                @Override
                public int compare(Consumable lhs, Consumable rhs) {
                    return (int) (lhs.mValue - rhs.mValue);
                }
            });

            consumable = matchingConsumables.get(0); // use smallest value first
            TextView applyButton = (TextView) rootView.findViewById(R.id.out_of_resource_dialog_apply_consumable_button);
            applyButton.setOnClickListener(this);
            applyButton.setText(String.format("Apply %s", consumable.mDisplayName));
            applyButton.setVisibility(View.VISIBLE);
            // The buy section is hidden, so only the owned item can be used.
            rootView.findViewById(R.id.out_of_resource_dialog_buy_and_apply_section).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Compares the player's gold with the consumable's hard-currency cost. A cost of 10 with 8
     * gold opens NeedMoreCurrencyDialog with 10 and 8; 10 gold or more starts the purchase of
     * exactly one unit.
     */
    private void buyAndApply() {
        ActivePlayer ap = RPGPlusApplication.gameModel().mActivePlayer;
        if (ap.getGold() >= consumable.mHardCurrencyCost) {
            // The wait dialog opens before the command and is closed in both the error and success
            // callbacks.
            WaitDialog.show(getActivity());

            ConsumableBuyParams params = new ConsumableBuyParams(consumable, 1);
            new MapCommand("buy_and_apply", "consumables.consumables", params, Command.SYNCHRONOUS, null, new CommandProtocol() {
                @Override
                public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
                    WaitDialog.close();
                    // An empty error message closes the wait dialog without showing an error
                    // dialog.
                    if (!"".equals(errorMessage)) {
                        ErrorDialogFragment df = new ErrorDialogFragment(errorMessage);
                        df.show(getFragmentManager());
                    }
                };

                @Override
                public void onCommandSuccess(CommandResponse response) {
                    WaitDialog.close();
                    OutOfResourceDialogFragment.this.dismiss();
                }
            });
        } else {
            NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GEMS, consumable.mHardCurrencyCost, ap.getGold()).show(getFragmentManager());
        }
    }

    /**
     * Uses one owned unit of the chosen consumable through the "apply" command on the same
     * consumables endpoint, with the same wait, error and dismiss handling as buyAndApply.
     */
    private void applyConsumable() {
        WaitDialog.show(getActivity());

        ConsumableUseParams params = new ConsumableUseParams(consumable);
        new MapCommand("apply", "consumables.consumables", params, Command.SYNCHRONOUS, null, new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
                WaitDialog.close();
                if (!"".equals(errorMessage)) {
                    ErrorDialogFragment df = new ErrorDialogFragment(errorMessage);
                    df.show(getFragmentManager());
                }
            };

            @Override
            public void onCommandSuccess(CommandResponse response) {
                WaitDialog.close();
                OutOfResourceDialogFragment.this.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Only the apply button and the buy section are given this
        // listener, and each is set up only in its own branch of onCreateView.
        switch (v.getId()) {
        case R.id.out_of_resource_dialog_apply_consumable_button:
            applyConsumable();
            break;
        case R.id.out_of_resource_dialog_buy_and_apply_section:
            buyAndApply();
            break;
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
