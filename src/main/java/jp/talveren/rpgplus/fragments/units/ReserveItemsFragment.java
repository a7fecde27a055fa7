/*
 * Shows the reserve inventory as a horizontal list in which each item appears once per unit of its
 * quantity, and lets the player deploy one copy or open its info. The latest created instance is
 * published through a static field until its onDestroy. onStart builds the adapter, applies
 * ReserveModel's default sort and expands the items. A deploy goes through ReserveModel with a
 * listener that on success removes one copy and dispatches a DataChangedEvent tagged with this
 * class's simple name, and that maps failure and cancel codes to messages.
 */
package jp.talveren.rpgplus.fragments.units;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.LocalItemInterfaceComparator;
import jp.talveren.rpgplus.fragments.RPGPlusEventFragment;
import jp.talveren.rpgplus.fragments.units.adapter.ReserveAdapter;
import jp.talveren.rpgplus.fragments.units.dialog.ReserveInfoDialog;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.units.event.InventoryItemInfoEvent;
import jp.talveren.rpgplus.fragments.units.event.InventoryItemSelectEvent;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.ReserveModel;
import jp.talveren.rpgplus.models.ReserveModel.DeployListener;
import jp.talveren.uilib.common.HorizontalListView;

public class ReserveItemsFragment extends RPGPlusEventFragment {

    static final String TAG = ReserveItemsFragment.class.getSimpleName();

    /**
     * Set in onCreate and cleared in onDestroy; if a second instance is created before the first
     * is destroyed, the first one's onDestroy leaves it null.
     */
    private static ReserveItemsFragment instance;

    protected HorizontalListView mListView;
    protected ReserveAdapter mAdapter;
    /**
     * Expanded list given to the adapter; the same object repeats once per unit of quantity.
     */
    List<LocalPlayerInventoryItem> reserveItems = new ArrayList<LocalPlayerInventoryItem>();

    public static ReserveItemsFragment getActiveInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View list = inflater.inflate(R.layout.fragment_items_list_main_unit, container, false);
        mListView = (HorizontalListView) list.findViewById(R.id.main_deck_listview);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter = new ReserveAdapter(getActivity(), this);
        mListView.setAdapter(mAdapter);
        mListView.setSpeedListener(mAdapter);
        mListView.setIndexChangeListener(mAdapter);
        // The default sort is applied to the model before the list is rebuilt from it; later
        // refreshes do not sort again.
        ReserveModel.getInstance().defaultSort();
        refreshItems();
    }

    private void refreshItems() {
        List<LocalPlayerInventoryItem> items = ReserveModel.getInstance().getReservePlayerItems();
        // The list is cleared and refilled in place, so the adapter keeps the same list object.
        reserveItems.clear();
        for (LocalPlayerInventoryItem item : items) {
            // Example: A with quantity 2 and B with quantity 1 give [A, A, B]; a quantity of 0 or
            // below adds nothing.
            int quantity = item.getQuantity();
            for (int i = 0; i < quantity; i++) {
                reserveItems.add(item);
            }
        }
        mAdapter.setList(reserveItems);
        refreshAdapter();
    }

    final void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        boolean result = true;
        if (event instanceof InventoryItemSelectEvent) {
            // Select deploys one copy and info opens ReserveInfoDialog; both return true, anything
            // else false.
            deployItem(((InventoryItemSelectEvent) event).getItem());
        } else if (event instanceof InventoryItemInfoEvent) {
            ReserveInfoDialog.newInstance(((InventoryItemInfoEvent) event).getItem()).show(getFragmentManager(), "dialog");
        } else {
            result = false;
        }
        return result;
    }

    private void deployItem(final LocalPlayerInventoryItem item) {
        //For any invalid actions or errors, inform the player with messages appropriately
        WaitDialog.show(getActivity());
        // The wait dialog shown above is closed by all three listener callbacks.
        ReserveModel.getInstance().deploy(item, new DeployListener() {
            @Override
            public void onSuccessed() {
                //Deploy is ok, reload the list
                reserveItems.remove(item);
                // remove(Object) drops only the first matching copy, so [A, A, B] becomes [A, B];
                // the model is not re-read here.
                refreshAdapter();
                //inform outside
                dispatchEvent(new DataChangedEvent(TAG));
                WaitDialog.close();
            }

            @Override
            public void onFailed(int errorCode) {
                WaitDialog.close();
                // Only ERROR_NETWORK and ERROR_INVALID_DATA show a message; any other failure code just
                // closes the wait dialog.
                if (errorCode == ReserveModel.ERROR_NETWORK) {
                    new ErrorDialogFragment(getString(R.string.error_something_bad)).show(getFragmentManager());
                } else if (errorCode == ReserveModel.ERROR_INVALID_DATA) {
                    new ErrorDialogFragment(getString(R.string.error_collection_full)).show(getFragmentManager());
                }

            }

            @Override
            public void onCanceled(int errorCode) {
                WaitDialog.close();
                // Only CANCEL_MAIN_DECK_FULL shows a message when the deploy is canceled.
                if (errorCode == ReserveModel.CANCEL_MAIN_DECK_FULL) {
                    new ErrorDialogFragment(getString(R.string.unit_selected_cancel_reason)).show(getFragmentManager());
                }
            }
        });
    }

    public void onSort(int sortType, int order) {
        // Sorts the expanded list in place; the next refreshItems, such as from onDataChanged,
        // rebuilds it in model order and drops this sort.
        LocalItemInterfaceComparator.sortLocalPlayerInventoryItem(reserveItems, sortType, order);
        refreshAdapter();
    }


    @Override
    public void onDataChanged() {
        refreshItems();
    }
}
