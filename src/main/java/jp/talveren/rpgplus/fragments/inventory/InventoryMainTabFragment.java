/*
 * Hosts the inventory tabs (crates, buildings, items and special) in a custom tab host. Three tabs
 * are InventoryListFragment instances told their item type through argument bundles, and one is an
 * InventoryItemsFragment. Child fragments call back here to float banner texts over the tabs.
 * enableAllViews and enableTab switch tab indicators on or off. setupTabs must run before those
 * methods because they use mTabHost.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.RPGPlusTabFragment;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.CustomFragmentTabHost;
import jp.talveren.uilib.text.FloatingTextsView;
import jp.talveren.uilib.text.FloatingTextsView.AnimationType;

public class InventoryMainTabFragment extends RPGPlusTabFragment {
    private static final String TAG = InventoryMainTabFragment.class.getSimpleName();
    /**
     * Overlay that animates banner texts, looked up in onCreateView after the tabs are set up.
     */
    private FloatingTextsView floatingTexts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.item_tab, container, false);

        setupTabs(v);

        floatingTexts = (FloatingTextsView) v.findViewById(R.id.txtFloating);

        return v;
    }

    public void setupTabs(View v) {
        // mTabHost comes from RPGPlusTabFragment. setup must precede addTab, and using the child
        // fragment manager makes each tab's getParentFragment() return this fragment.
        mTabHost = (CustomFragmentTabHost) v.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        addTab(getString(R.string.item_tab_crates), R.id.tabs, R.layout.item_tab_indicator, InventoryListFragment.class,
                createArgs(InventoryListFragment.ITEM_TYPE_CRATES));
        addTab(getString(R.string.item_tab_buildings), R.id.tabs, R.layout.item_tab_indicator, InventoryListFragment.class,
                createArgs(InventoryListFragment.ITEM_TYPE_BUILDINGS));
        addTab(getString(R.string.item_tab_items), R.id.tabs, R.layout.item_tab_indicator, InventoryItemsFragment.class,
                null);
        addTab(getString(R.string.item_tab_special), R.id.tabs, R.layout.item_tab_indicator, InventoryListFragment.class,
                createArgs(InventoryListFragment.ITEM_TYPE_SPECIAL));

        // Selects the crates tab because it was added first.
        mTabHost.setCurrentTab(0);
    }

    /**
     * The key is the one InventoryListFragment.onCreateView reads to choose its list.
     */
    private Bundle createArgs(String itemType) {
        Bundle b = new Bundle();
        b.putString(InventoryListFragment.EXTRA_ITEM_TYPE, itemType);

        return b;
    }

    /**
     * Disabling also swaps the flip card image to its disabled drawable when that view exists and
     * hides the parent's close-blocker view. Enabling changes neither. The parent must be an
     * RPGPlusDialogFragment whose view contains disableCloseInventoryButton.
     */
    public void enableAllViews(boolean set) {
        View v = getView();
        ImageView imgFlipCard = (ImageView) v.findViewById(R.id.imgFlipCard);
        if (!set && imgFlipCard != null) {
            imgFlipCard.setImageResource(R.drawable.button_summon_disable);
        }

        getParentFragment();
        RPGPlusDialogFragment parent = (RPGPlusDialogFragment) getParentFragment();
        View parentV = parent.getView();
        View invisibleButtonBlockerView = parentV.findViewById(R.id.disableCloseInventoryButton);

        if (!set) {
            invisibleButtonBlockerView.setVisibility(View.GONE);
        }

        // Tab content clickability and every tab indicator follow the flag.
        mTabHost.getTabContentView().setClickable(set);

        TabWidget tw = mTabHost.getTabWidget();
        for (int i = 0; i < tw.getChildCount(); ++i) {
            View tabChild = tw.getChildAt(i);
            ViewUtil.enableView(tabChild, set);
        }
    }

    public void enableTab(int tabNumber, boolean enable) {
        TabWidget tw = mTabHost.getTabWidget();
        // Indices outside the tab range are ignored; with four tabs, -1 or 4 does nothing.
        if (tabNumber > -1 && tabNumber < tw.getChildCount()) {
            View tabChild = tw.getChildAt(tabNumber);
            ViewUtil.enableView(tabChild, enable);
        }
    }

    public void showFloatingTexts(List<String> texts, List<Integer> colors, int xPos, int yPos) {
        // Texts and colours are paired by index, so null or unequal lists show nothing.
        if (texts == null || colors == null || texts.size() != colors.size()) { return; }

        List<Boolean> fadeOutTexts = new ArrayList<Boolean>();
        for (int i = 0; i < texts.size(); i++) {
            fadeOutTexts.add(true);
        }

        View fragmentView = getView();
        if (fragmentView != null) {
            int[] coords = new int[2];
            fragmentView.getLocationOnScreen(coords);
            // Converts screen coordinates to this fragment's view; screen (140, 430) with the
            // fragment at (20, 100) gives (120, 330).
            xPos = xPos - coords[0];
            yPos = yPos - coords[1];

            floatingTexts.addFloatingText(texts, colors, xPos, yPos, AnimationType.GOING_UP, fadeOutTexts);
        }
    }
}
