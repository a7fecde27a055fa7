/*
 * Shows the units that can be picked for enhancement, taken from the EnhanceModel singleton, in a
 * horizontal list. When that list is null or empty, it places an empty-state fragment over the
 * list. onResume and onDataChanged both run refreshUnitList, which reads the list, shows or hides
 * the empty fragment, and gives the data to an adapter. That adapter is created on first use and
 * attached to the list view as its index and speed listener. Unit clicks go to the parent
 * fragment, which onAttach casts to EnhanceListInterface. The enable, disable and scroll methods
 * pass straight to the adapter or list view, so they need the view and adapter to exist.
 */
package jp.talveren.rpgplus.fragments.enhance.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.adapters.EnhanceItemAdapter;
import jp.talveren.rpgplus.fragments.enhance.adapters.EnhanceUnitsItemAdapter;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListClickInterface;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListInterface;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.uilib.common.HorizontalListView;

public class EnhanceUnitsFragment extends RPGPlusFragment implements EnhanceListClickInterface {

    public static final String TAG = EnhanceUnitsFragment.class.getSimpleName();

    private HorizontalListView unitsListView;
    private EnhanceItemAdapter unitsAdapter;
    private EnhanceUnitsEmptyFragment emptyFragment;
    private EnhanceListInterface listener;
    /**
     * Set as soon as the add is committed. isAdded() can still be false until the queued
     * transaction runs, so this flag stops a second add in that window.
     */
    private boolean emptyFragmentAdded = false;

    /**
     * Passes straight to the adapter, which exists only after getUnitsAdapter or a refresh has
     * run.
     */
    public void disableAll(){
        unitsAdapter.disableAll();
    }

    public void enableAll(){
        unitsAdapter.enableAll();
    }

    public void enableViewOnly(int position){
        unitsAdapter.enableViewOnly(position);
    }

    /**
     * One instance is reused. It is added with this fragment's own id through the manager that
     * holds this fragment, so it goes into the same container and covers the list. Its tag is the
     * class's simple name.
     */
    private void showEmptyFragment(){
        if(emptyFragment == null){
            emptyFragment = new EnhanceUnitsEmptyFragment();
        }
        if(!emptyFragment.isAdded() && !emptyFragmentAdded){
            FragmentManager manager = this.getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.add(this.getId(), emptyFragment, EnhanceUnitsEmptyFragment.class.getSimpleName());
            trans.commit();
            emptyFragmentAdded = true;
        }
    }

    /**
     * Removes the fragment only when it is both attached and flagged. A remove straight after an
     * add that has not run yet is skipped, and the flag stays set.
     */
    private void hideEmptyFragment(){
        if(emptyFragment != null && emptyFragment.isAdded() && emptyFragmentAdded){
            FragmentManager manager = this.getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove(emptyFragment);
            trans.commit();
            emptyFragmentAdded = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A parent that does not implement the interface fails here with a clearer message. A
            // null parent passes the cast and leaves listener null.
            listener = (EnhanceListInterface) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString() + " must implement EnhanceListInterface");
        }
    }

    public void setItemListViewScrollable(boolean isEnable){
        unitsListView.setScrollEnabled(isEnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.enhance_item_fragment, container, false);
        unitsListView = (HorizontalListView) rootView.findViewById(R.id.enhance_item_fragment_list_view);
        // The adapter field outlives the view, so a recreated view has to be bound again to the
        // existing adapter and its listeners.
        if(unitsAdapter != null){
            unitsListView.setAdapter(unitsAdapter);
            unitsListView.setIndexChangeListener(unitsAdapter);
            unitsListView.setSpeedListener(unitsAdapter);
        }
        // Re-sorts the model's selectable units each time the view is built, before onResume reads
        // them in refreshUnitList.
        EnhanceModel.getInstance().sortSelectableUnits(0, 0);
        return rootView;
    }

    public void onDataChanged(){ refreshUnitList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The empty fragment is removed whenever the fragment pauses. onResume adds it back if the
        // list is still empty.
        hideEmptyFragment();
    }

    @Override
    public void onResume() {
        // Refreshes before super.onResume, so the list and empty state are already correct when
        // the fragment resumes.
        refreshUnitList();
        super.onResume();
    }

    @Override
    public void onUnitItemClick(EnhanceItem data) {
        listener.onUnitItemClick(data);
    }

    /**
     * Selected-item clicks are ignored in this list, which only forwards unit clicks.
     */
    @Override
    public void onSelectedItemClick(EnhanceItem data) {

    }

    /**
     * A null or empty list shows the empty fragment, but the adapter still gets that same list.
     * For example, with zero units the empty fragment is added and the adapter is given an empty
     * list and redrawn.
     */
    private void refreshUnitList(){
        List<EnhanceItem> listData = EnhanceModel.getInstance().getSelectableUnits();
        if(listData == null || listData.isEmpty()){
            showEmptyFragment();
        }else{
            hideEmptyFragment();
        }
        EnhanceItemAdapter adapter = getUnitsAdapter();
        adapter.setList(listData);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds an EnhanceUnitsItemAdapter on first call, with this fragment as the click target, and
     * binds it to the list view. The list view must already exist, so this must not run before
     * onCreateView.
     */
    public EnhanceItemAdapter getUnitsAdapter() {
        if(unitsAdapter == null){
            unitsAdapter = new EnhanceUnitsItemAdapter(getActivity(), false,EnhanceUnitsFragment.this);
            unitsListView.setAdapter(unitsAdapter);
            unitsListView.setIndexChangeListener(unitsAdapter);
            unitsListView.setSpeedListener(unitsAdapter);
        }
        return unitsAdapter;
    }
}
