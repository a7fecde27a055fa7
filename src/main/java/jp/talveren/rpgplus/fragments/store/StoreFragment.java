/*
 * Hosts the store as three child tabs (crates, special and buildings) in a CustomFragmentTabHost,
 * with a money bar and a floating-text overlay above them. onCreateView registers the money bar as
 * an observer of the active player, picks the starting tab from the arguments and applies
 * mEnableView. onDestroyView removes that observer. Child tabs are set up with the child fragment
 * manager, so they can reach this fragment through getParentFragment to update the money bar and
 * call showFloatingTexts.
 */
package jp.talveren.rpgplus.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.utils.MoneyBarUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.CustomFragmentTabHost;
import jp.talveren.uilib.text.FloatingTextsView;

public class StoreFragment
	extends RPGPlusTabFragment
{
	private FloatingTextsView floatingTextsView;
    /**
     * Bundle key read in onCreateView; its value should be one of the SELECT_TAB indexes below.
     */
    public static final String ARGUMENT_SELECT_TAB = "argument_select_tab";
    /**
     * These indexes match the order in which setupTabs adds the tabs.
     */
    public static final int SELECT_TAB_CRATES = 0;
    public static final int SELECT_TAB_SPECIAL = 1;
    public static final int SELECT_TAB_BUILDINGS = 2;
    private String currentTab;
    
    public static final String COMMERCE_MONEY = "soft_currency";
    public static final String COMMERCE_GOLD = "hard_currency";
    public static final String COMMERCE_STAMINA_REFILL = "stamina";
    public static final String COMMERCE_ENERGY_REFILL = "energy";
    public static final String COMMERCE_EXTRA_MAFIA_MEMBER = "neighbor";
    
    /**
     * Public so a child tab can adjust the shown gold after a purchase, as StoreSpecialFragment
     * does.
     */
    public MoneyBarUtil mMoneyBarUtil;
    /**
     * Read only once in onCreateView; changing it after the view exists does not call
     * setViewsEnabled again.
     */
    public boolean mEnableView = true;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	super.onCreateView(inflater, container, savedInstanceState);
	
		View layout = inflater.inflate(R.layout.fragment_store, container, false);
		mMoneyBarUtil = new MoneyBarUtil(getActivity(), layout);
        // Paired with deleteObserver in onDestroyView, so the player does not keep notifying the
        // money bar of a destroyed view.
        RPGPlusApplication.gameModel().mActivePlayer.addObserver(mMoneyBarUtil);
	
        // Used when there are no arguments or the key is missing, so the buildings tab (index 2)
        // opens.
        int tab = SELECT_TAB_BUILDINGS;
        if(getArguments() != null){
        	tab = getArguments().getInt(ARGUMENT_SELECT_TAB, SELECT_TAB_BUILDINGS);        	
        }
    	// Must run before setViewsEnabled, which reads mTabHost.
    	setupTabs(layout, tab, inflater);
    	floatingTextsView = (FloatingTextsView)layout.findViewById(R.id.floatingtexts_view);
    	setViewsEnabled(this.mEnableView);
	    	
	    return layout;
	}
    /*
     * Shows the messages as floating texts rising from the given coordinates;
     * messages and colors must have the same size
     */
    public void showFloatingTexts(List<String> messages, List<Integer> color, int xCoord, int yCoord){
    	// Null lists are ignored, as are lists of different sizes; for example, two messages with
    	// one color show nothing.
    	if (messages == null || color == null){
    		return;
    	}
    	if (messages.size() != color.size()){
    		return;
    	}

    	int size = messages.size();
    	// One true per message, so every text fades out as it rises.
    	List<Boolean> fadeOut = new ArrayList<Boolean>();
    	for (int i = 0; i < size; i++){
    		fadeOut.add(true);
    	}
    	this.floatingTextsView.addFloatingText(messages, color, xCoord, yCoord,FloatingTextsView.AnimationType.GOING_UP , fadeOut);
    }
    private void setupTabs(View layout, int indexToSelect, LayoutInflater inflater){
        // Setting up with the child fragment manager makes each tab fragment a child of this one,
        // so its getParentFragment returns this fragment.
        mTabHost = (CustomFragmentTabHost) layout.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        inflater.inflate(R.layout.include_custom_tab_indicator, mTabHost.getTabContentView());


        // The order of addTab calls sets the tab indexes: crates 0, special 1, buildings 2.
        this.addTab(getString(R.string.tab_title_crates), R.id.tab_indicator_icon, 
        		R.layout.include_tab_indicator_small, StoreCratesFragment.class);

        this.addTab(getString(R.string.tab_title_special), R.id.tab_indicator_icon,
        		R.layout.include_tab_indicator_small, StoreSpecialFragment.class);
        
        this.addTab(getString(R.string.tab_title_buildings), R.id.tab_indicator_icon,
        		R.layout.include_tab_indicator_small, StoreBuildingsFragment.class);
        
        mTabHost.setCurrentTab(indexToSelect);
    }

    /**
     * The setter and getter are synchronized on this instance, so a read sees the latest tag
     * written.
     */
    public synchronized void setCurrentTab(String tabTag) {
        currentTab = tabTag;
		
	}

	public synchronized String getCurrentTab() {
    	return currentTab;
    }


	@Override
    public void onDestroyView(){
    	super.onDestroyView();
        RPGPlusApplication.gameModel().mActivePlayer.deleteObserver(mMoneyBarUtil);
	}
	/**
	 * Applies the flag to the money bar, the clickability of the tab content and every tab
	 * indicator.
	 */
	private void setViewsEnabled(boolean enable){
		mMoneyBarUtil.enableAllViews(enable);
		mTabHost.getTabContentView().setClickable(enable);
		TabWidget tabWidget = mTabHost.getTabWidget();
		for (int index = 0; index < tabWidget.getChildCount(); index++) {
			ViewUtil.enableView(tabWidget.getChildAt(index), enable);
		}
	}
	public void enableTab(int index, boolean enable) {
    	TabWidget tabWidget = mTabHost.getTabWidget();
    	// Out-of-range indexes are ignored; with three tabs, index 3 or -1 changes nothing.
    	if(index > -1 && index < tabWidget.getChildCount()) {
    		ViewUtil.enableView(tabWidget.getChildAt(index), enable);
    	}
    }


}
