/*
 * Hosts the horizontal list of units that can be picked for evolution and sits between it and its
 * EvolveItemAdapter. On creation it fills the adapter from EvolveModel's selectable list, and
 * onDataChanged reloads it the same way. Tile clicks come back from the adapter to this fragment
 * and are passed on to the parent fragment captured in onAttach. Enable and disable calls are
 * forwarded to the adapter.
 */
package jp.talveren.rpgplus.fragments.evolve;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.evolve.adapters.EvolveItemAdapter;
import jp.talveren.rpgplus.fragments.evolve.interfaces.EvolveListClickInterface;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.uilib.common.HorizontalListView;

public class EvolveUnitsFragment extends RPGPlusFragment implements EvolveListClickInterface{
    private static final String TAG = EvolveUnitsFragment.class.getSimpleName();
    
    private EvolveListClickInterface mClickListener;
    private EvolveItemAdapter mItemAdapter;
    private HorizontalListView mItemListView;
    
    /**
     * The adapter is created only in onCreateView, so this and the other adapter-forwarding
     * methods must not be called before the view exists.
     */
    public void disableAll(){
    	mItemAdapter.disableAll();
    }
    
    public void enableAll(){
    	mItemAdapter.enableAll();
    }
    
    public void enableViewOnly(int positionToEnable){
    	mItemAdapter.enableViewOnly(positionToEnable);
    }
    
    //The parent fragment receives the click callbacks.
    @Override
    public void onAttach(Activity activity){
    	super.onAttach(activity);
    	try{
    		mClickListener = (EvolveListClickInterface) getParentFragment();
    	}
    	catch(ClassCastException e){
    		throw new ClassCastException(activity.toString() + " must implement EvolveListClickInterface");
    	}
    }
    
    @Override
    public void onBaseUnitRemoved(){ }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evolve_units_view, container, false);
        mItemAdapter = new EvolveItemAdapter(getActivity(), this);
        mItemListView = (HorizontalListView) view.findViewById(R.id.evolve_materials_horizontal_listview);
        mItemListView.setAdapter(mItemAdapter);
        // The model is sorted after the list is handed to the adapter and before
        // notifyDataSetChanged, so the first refresh happens after defaultSort has run.
        mItemAdapter.setList(EvolveModel.getInstance().getSelectableList());
        EvolveModel.getInstance().defaultSort();
        mItemAdapter.notifyDataSetChanged();
        return view;
    }
    
    public void onDataChanged(){
    	mItemAdapter.setList(EvolveModel.getInstance().getSelectableList());
    	mItemAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onUnitItemClick(LocalItemInterface item){
    	mClickListener.onUnitItemClick(item);
    }
    
	public void setItemListViewScrollable(boolean scrollable){
	    mItemListView.setScrollEnabled(scrollable);
	}
}
