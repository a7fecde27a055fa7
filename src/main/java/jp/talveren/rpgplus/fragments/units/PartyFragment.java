/*
 * Shows the current party, the selected items of MainDeckModel, in a horizontal list; it handles
 * no events and reloads only in onStart and onDataChanged.
 */
package jp.talveren.rpgplus.fragments.units;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusEventFragment;
import jp.talveren.rpgplus.fragments.units.adapter.PartyAdapter;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.MainDeckModel;
import jp.talveren.uilib.common.HorizontalListView;

public class PartyFragment extends RPGPlusEventFragment {

    private static final String TAG = PartyFragment.class.getSimpleName();
    private PartyAdapter adapter;
    private HorizontalListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_items_list_main_unit, container, false);

        listView = (HorizontalListView) view.findViewById(R.id.main_deck_listview);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter is built on every onStart and bound to the list view, which must already
        // exist from onCreateView.
        adapter = new PartyAdapter(getContext(), this, getFragmentManager());
        listView.setAdapter(adapter);
        listView.setSpeedListener(adapter);
        listView.setIndexChangeListener(adapter);
        adapter.setList(MainDeckModel.getInstance().getSelectedPlayerItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns false for every event.
        return false;
    }

    /**
     * Uses the adapter made in onStart, so before the first onStart the adapter is null.
     */
    public void onDataChanged() {
        adapter.setList(MainDeckModel.getInstance().getSelectedPlayerItems());
        adapter.notifyDataSetChanged();

    }

}
