/*
 * Lists every main-deck unit in a horizontal list and turns adapter events into party changes and
 * info dialogs. The list is read from the MainDeckModel singleton on each refresh: on resume, on
 * onDataChanged, and on data-changed events from other sources. Once the main tutorial is done, a
 * refresh that finds pending main-deck deltas on the active player flushes the command queue
 * behind a wait dialog and redraws when the reply arrives. During the tutorial, selecting a unit
 * goes through the tutorial party path and hands control back to the tutorial.
 */
package jp.talveren.rpgplus.fragments.units;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.RequestListener;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusEventFragment;
import jp.talveren.rpgplus.fragments.units.adapter.MainDeckAdapter;
import jp.talveren.rpgplus.fragments.units.dialog.MainInfoDialog;
import jp.talveren.rpgplus.fragments.units.dialog.PartyIsFullDialog;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemInfoEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemSelectEvent;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.MainDeckModel;
import jp.talveren.uilib.common.HorizontalListView;

public final class MainDeckItemsFragment extends RPGPlusEventFragment {

    private static final String TAG = MainDeckItemsFragment.class.getSimpleName();
    private MainDeckAdapter adapter;
    private HorizontalListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items_list_main_unit, container, false);

        listView = (HorizontalListView) view.findViewById(R.id.main_deck_listview);

        // One adapter per created view; it also acts as the list's speed and index-change
        // listener.
        adapter = new MainDeckAdapter(getContext(), this);
        listView.setAdapter(adapter);
        listView.setSpeedListener(adapter);
        listView.setIndexChangeListener(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        boolean isTutorialRunning = !RPGPlusApplication.controller().getTutorial().isMainTutorialFinished();
        //Show all units on the main deck.
        adapter.setList(MainDeckModel.getInstance().localPlayerItem);
        adapter.notifyDataSetChanged();
        // The server round trip is skipped while the tutorial runs or when the player has no
        // pending main-deck deltas, leaving the list set above.
        if (!RPGPlusApplication.gameModel().mActivePlayer.isPlayerDeltasMainDeckEmpty() && !isTutorialRunning) {
            WaitDialog.show(getContext());
            RPGPlusApplication.controller().mCommandQueue.flushCommands(new RequestListener() {
                @Override
                public void onResponseReceived(ServerResponse response) {
                    handleResponse(response);
                }
            });
        }
    }

    final void handleResponse(ServerResponse response) {
        // A null response, or a wait dialog already closed when the reply lands, counts as
        // failure; the error dialog's button pops the top fragment instead of redrawing.
        if (response == null || WaitDialog.isClose()) {
            WaitDialog.close();
            new ErrorDialogFragment(getContext().getString(R.string.error_something_bad), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popTopFragment();
                }
            }).show(getFragmentManager());
        } else {
            // On success the list is set again from the model and redrawn before the wait dialog
            // closes.
            adapter.setList(MainDeckModel.getInstance().localPlayerItem);
            adapter.notifyDataSetChanged();
            WaitDialog.close();
        }
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns true only for ItemInfoEvent; every other branch, handled or not, sets false.
        boolean result = true;
        if (event instanceof ItemInfoEvent) {
            MainInfoDialog.newInstance(((ItemInfoEvent) event).getItem(), this).show(getFragmentManager(), "select");
        } else if (event instanceof ItemSelectEvent) {
            ItemSelectEvent selectEvent = (ItemSelectEvent) event;
            LocalPlayerItem item = selectEvent.getItem();
            // Tutorial path: the item goes through the tutorial helper, the result listener is
            // called only if set, and the tutorial is activated on the parent fragment.
            if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                MainDeckModel.getInstance().addTutorialItemToParty(item);
                if (selectEvent.resultListener != null) {
                    selectEvent.resultListener.onSuccess();
                }
                RPGPlusApplication.controller().getTutorial().activate(getParentFragment());
            } else {
                // When addItemToParty returns false the party-full warning is shown; the listener
                // is called only on true.
                if (MainDeckModel.getInstance().addItemToParty(item)) {
                    selectEvent.resultListener.onSuccess();
                } else {
                    new PartyIsFullDialog().show(getFragmentManager(), "warning");
                }
            }
            result = false;
        } else if (event instanceof DataChangedEvent) {
            DataChangedEvent dataChanged = (DataChangedEvent) event;
            // Events whose source is MainDeckAdapter's simple name are ignored; others, such as
            // one tagged with ReserveItemsFragment's simple name, refresh the list.
            if (!MainDeckAdapter.class.getSimpleName().equals(dataChanged.source)) {
                refreshList();
            }
            result = false;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Null until onCreateView has run.
     */
    public MainDeckAdapter getDeckAdapter() {
        return adapter;
    }

    @Override
    public void onDataChanged() {
        refreshList();
    }
}
