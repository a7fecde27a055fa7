/*
 * Shows the player's reserve items in a child ReserveItemsFragment, with three sort toggles, an
 * auto-deploy button and a tappable max-items note. Changing a sort, finishing an auto-deploy or
 * receiving a DataChangedEvent all lead to refreshReserveItems, which finds the child list by tag
 * and tells it to reload. The data-change path also notifies the registered
 * OnReserveChangedListener and re-checks whether the deploy button should be enabled. onCreateView
 * must run first, since it sets the inherited mChildFragmentManager that the refresh and
 * child-fragment code read.
 */
package jp.talveren.rpgplus.fragments.units.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.RPGPlusSortFragment;
import jp.talveren.rpgplus.fragments.ToggleControl;
import jp.talveren.rpgplus.fragments.units.ReserveItemsFragment;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.units.event.InventoryItemInfoEvent;
import jp.talveren.rpgplus.models.ISortable;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.ReserveModel;
import jp.talveren.uilib.button.StyleableButton;

public class UnitReserveFragment extends RPGPlusSortFragment {
    private static final String TAG = UnitReserveFragment.class.getSimpleName();

    /**
     * Kept as a field so data-change callbacks can enable or disable it after the view is built.
     */
    private StyleableButton deployButton;
    /**
     * Optional; while null, reserve changes are not reported outward.
     */
    private OnReserveChangedListener reserveChangedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reserve, container, false);

        // Stored before showReserveItemsFragment and before any toggle callback can fire, since
        // both read this field.
        mChildFragmentManager = getChildFragmentManager();

        deployButton = (StyleableButton) view.findViewById(R.id.btn_deploy_reserve);
        deployButton.setText(getActivity().getString(R.string.squad_button_auto_deploy));
        deployButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoDeployReserve();
            }
        });

        // prepare the group of sort controls
        ToggleControl.ToggleListener listener = new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                refreshReserveItems();
            }
        };

        view.findViewById(R.id.reserve_max_items).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMaxItemsDialog();
            }
        });

        TextView rarity = (TextView) view.findViewById(R.id.btn_rarity);
        rarity.setText(getString(R.string.vault_rarity));
        // Rarity is the only toggle added with true; the indexes 0 to 2 give each toggle its own
        // slot in the control.
        mMultiToggleControl.add(rarity, true, 0, listener);

        TextView attack = (TextView) view.findViewById(R.id.btn_attack);
        attack.setText(getString(R.string.generic_attack));
        mMultiToggleControl.add(attack, false, 1, listener);

        TextView health = (TextView) view.findViewById(R.id.btn_health);
        health.setText(getString(R.string.generic_health));
        mMultiToggleControl.add(health, false, 2, listener);

        // Set now so that an empty reserve shows a disabled button from the start.
        updateDeployButtonState();

        showReserveItemsFragment();

        return view;
    }

    public void setOnReserveChangedListener(OnReserveChangedListener listener) {
        reserveChangedListener = listener;
    }

    /**
     * Enables the button only when the active player has at least one reserve item. The null
     * checks skip the button when the view has not been built yet.
     */
    private void updateDeployButtonState() {
        if (RPGPlusApplication.gameModel().mActivePlayer.getReservePlayerItems().isEmpty()) {
            if (deployButton != null) {
                deployButton.disable();
            }
        } else {
            if (deployButton != null) {
                deployButton.enable();
            }
        }
    }

    /**
     * Replaces whatever the container holds with a ReserveItemsFragment through the child manager,
     * so the list belongs to this fragment.
     */
    private void showReserveItemsFragment() {
        FragmentTransaction fragmentTransaction = mChildFragmentManager.beginTransaction();
        FragmentUtils.replaceFragment(getActivity(), fragmentTransaction, ReserveItemsFragment.class, R.id.reserve_fragment_container);
        fragmentTransaction.commit();
    }

    final void showMaxItemsDialog() {
        // The note is formatted with the item cap from the active player's level info.
        String message = getString(R.string.NOTE_MAX_RESERVE_ITEMS, RPGPlusApplication.gameModel().mActivePlayer.getLevelInfo().mMaxItems);
        DialogHelper.showInfoDialog(getContext(), getFragmentManager(), message);
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        boolean handled = false;
        if (event instanceof InventoryItemInfoEvent) {
            LocalPlayerInventoryItem item = ((InventoryItemInfoEvent) event).getItem();
            // Uses the child manager so the info dialog is tied to this fragment.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ReserveInfoDialog detail;
            detail = ReserveInfoDialog.newInstance(item);
            detail.show(ft, "dialog");

            handled = true;
        } else if (event instanceof DataChangedEvent) {
            onReserveDataChanged();
        }
        return handled;
    }

    /**
     * Looks the child up with its simple class name as the tag; if no fragment has that tag,
     * nothing happens.
     */
    final void refreshReserveItems(){
        FragmentManager fm = mChildFragmentManager;
        Fragment fragment = fm.findFragmentByTag(ReserveItemsFragment.class.getSimpleName());
        if(fragment != null) {
            ((ReserveItemsFragment) fragment).onDataChanged();
        }
    }

    /**
     * The listener hears first, then the list reloads, then the deploy button follows the new
     * reserve size.
     */
    final void onReserveDataChanged() {
        if (reserveChangedListener != null) {
            reserveChangedListener.onReserveChanged();
        }
        refreshReserveItems();
        updateDeployButtonState();
    }

    /**
     * The wait dialog opened here is closed in each of the three callbacks. On success the data
     * refresh runs before the dialog closes.
     */
    final void autoDeployReserve() {
        WaitDialog.show(getActivity());
        ReserveModel.getInstance().autoDeploy(new ReserveModel.DeployListener() {
            @Override
            public void onSuccessed() {
                onReserveDataChanged();
                WaitDialog.close();
            }

            @Override
            public void onFailed(int errorCode) {
                WaitDialog.close();
                // Only the two listed codes show an error dialog; any other code just closes the
                // wait dialog.
                switch (errorCode) {
                    case ReserveModel.ERROR_NETWORK:
                        new ErrorDialogFragment(getString(R.string.ERROR_AUTODEPLOY_ALL_UNITS_DEPLOYED)).
                                show(getFragmentManager());
                        break;
                    case ReserveModel.ERROR_INVALID_DATA:
                        new ErrorDialogFragment(getString(R.string.ERROR_AUTODEPLOY_SQUAD_IS_NULL_OR_EMPTY)).
                                show(getFragmentManager());
                        break;
                }
            }

            @Override
            public void onCanceled(int errorCode) {
                WaitDialog.close();
                // Every other cancel code closes the wait dialog without a message.
                if (errorCode == ReserveModel.CANCEL_MAIN_DECK_FULL) {
                    new ErrorDialogFragment(getString(R.string.ERROR_AUTODEPLOY_RESERVE_IS_NULL_OR_EMPTY)).
                            show(getFragmentManager());
                }
            }
        });
    }

    @Override
    protected ISortable getSortable() {
        return ReserveModel.getInstance();
    }

    @Override
    protected int getListId() {
        // Fixed id 0 for this fragment's single list.
        return 0;
    }

    /**
     * Callback for owners that need to know the reserve changed, after an auto-deploy or a
     * DataChangedEvent.
     */
    public interface OnReserveChangedListener {
        void onReserveChanged();
    }
}
