/*
 * Runs the store's buildings tab, which shows money buildings, boost buildings or props in one
 * horizontal list, switched by three toggle buttons that act as a radio group. Each category is
 * loaded once from the database in a background task, then filtered, sorted and cached in its list
 * field. Later selections reuse that cache and only swap the adapter back in. A click on an item
 * goes through a shared level, clan, construction and currency check. When it passes, the parent
 * store fragment gets a buy intent to send to the map.
 */
package jp.talveren.rpgplus.fragments.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WarnDialog;
import jp.talveren.rpgplus.dialogs.store.ConstructionDeniedPopup;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.store.BoostBuildingAdapter.BoostBuildingListItem;
import jp.talveren.rpgplus.fragments.store.MoneyBuildingAdapter.MoneyBuildingListItem;
import jp.talveren.rpgplus.fragments.store.PropAdapter.PropListItem;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.utils.MoneyBarUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Acts as the toggle listener for its own buttons and as the click listener passed to all three
 * adapters, so every user action in the tab ends in one of this class's callbacks.
 */
public class StoreBuildingsFragment extends RPGPlusFragment implements OnCheckedChangeListener, StoreBuildingsClickListener {
    private static final String simpleName = StoreBuildingsFragment.class.getSimpleName();
    /**
     * Cache of the filtered, sorted money buildings. Emptiness is the only signal to load, so a
     * load that yields no items leaves it empty and the next selection queries the database again.
     * The async build replaces the list rather than filling it.
     */
    List<MoneyBuildingListItem> moneyBuildingItems = new ArrayList<MoneyBuildingAdapter.MoneyBuildingListItem>();
    List<BoostBuildingListItem> boostBuildingItems = new ArrayList<BoostBuildingAdapter.BoostBuildingListItem>();
    List<PropListItem> propItems = new ArrayList<PropAdapter.PropListItem>();
    /**
     * One list view is shared by all three categories. Switching category swaps its adapter rather
     * than its contents.
     */
    HorizontalListView itemListView;
    MoneyBuildingAdapter moneyBuildingAdapter;
    BoostBuildingAdapter boostBuildingAdapter;
    PropAdapter propAdapter;
    /**
     * The toggle that is currently on. It is null until the first check in onCreateView and is
     * used to turn the previous toggle off and to refuse turning the current one off.
     */
    private CompoundButton selectedToggle;
    /**
     * Maximum number of not-yet-unlocked buildings kept in a building list, counting from the
     * lowest unlock level. It is read once when the fragment is created.
     */
    int lookahead;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapters are built here, before onCreateView, because checking the first toggle
        // there already starts a load that calls setList on them. Each receives this fragment as
        // its click listener.
        moneyBuildingAdapter = new MoneyBuildingAdapter(getContext(), -1, -1, -1, this);
        boostBuildingAdapter = new BoostBuildingAdapter(getContext(), -1, -1, -1, this);
        propAdapter = new PropAdapter(getContext(), -1, -1, -1, this);
        // Read here so it is set before any list is built. A value of zero or less keeps no locked
        // building that has no clan requirement.
        lookahead = RPGPlusApplication.gameModel().mSharedGameProperties.mStoreBuildingLookahead;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The store_all_purchases layout is inflated without attaching it. The button bar inside
        // it must be made visible explicitly for this tab.
        View view = inflater.inflate(R.layout.store_all_purchases, container, false);
        LinearLayout buttons = (LinearLayout) view.findViewById(R.id.store_view_buttons);
        buttons.setVisibility(View.VISIBLE);

        // Find the buttons and set the listener
        itemListView = (HorizontalListView) view.findViewById(R.id.property_store_contents);
        final CompoundButton moneyToggle = (CompoundButton) view.findViewById(R.id.money_building_button);
        final CompoundButton propToggle = (CompoundButton) view.findViewById(R.id.prop_type_button);
        final CompoundButton boostToggle = (CompoundButton) view.findViewById(R.id.boost_type_button);
        propToggle.setOnCheckedChangeListener(this);
        boostToggle.setOnCheckedChangeListener(this);
        moneyToggle.setOnCheckedChangeListener(this);

        // The listeners are attached first, so this call runs onCheckedChanged and shows the money
        // buildings as soon as the view exists.
        moneyToggle.setChecked(true);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(CompoundButton checkedButton, boolean isChecked) {
        // These strings are compared with each toggle's on-text. A toggle whose on-text matches
        // none of them changes the selection and scrolls to the start without switching the list.
        final String ACTION_TOGGLE_PROPERTY = "GOLD";
        final String ACTION_TOGGLE_PROPS = "PROPS";
        final String ACTION_TOGGLE_BOOST = "BOOST";

        if (isChecked) {
            // A repeated check of the toggle that is already on does nothing, which also stops the
            // re-check at the end of this method from reloading.
            if (checkedButton != selectedToggle) {
                // The new selection is stored before the old toggle is unchecked. The nested
                // callback for that uncheck then sees a button that is no longer selectedToggle
                // and returns without re-checking it.
                final CompoundButton uncheckedButton = selectedToggle;
                selectedToggle = checkedButton;
                if (uncheckedButton != null)
                    uncheckedButton.setChecked(false);
                // Every toggle must be a ToggleButton for this cast, since its on-text picks the
                // category.
                String toggleBehavior = ((ToggleButton) checkedButton).getTextOn().toString();

                if (toggleBehavior.equals(ACTION_TOGGLE_PROPERTY))
                    showMoneyBuildings();
                else if (toggleBehavior.equals(ACTION_TOGGLE_PROPS))
                    showPropList();
                else if (toggleBehavior.equals(ACTION_TOGGLE_BOOST))
                    showBoostBuildings();
                // Every category switch starts the list at its first item.
                itemListView.setSelection(0);
            }
        } else if (checkedButton == selectedToggle)
            selectedToggle.setChecked(true);
    }

    /** Displays the prop items */
    private void showPropList() {
        // This gets called when the Props button gets selected
        if (propItems.isEmpty()) {
            // Loading happens only while the cache is empty. The query runs in doInBackground, and
            // onPostExecute builds the list, stores it in propItems and installs the adapter.
            RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult() {

                // The player is captured when the task is created and used later for the level
                // comparison.
                private final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

                @Override
                protected Object doInBackground(DatabaseAdapter db) {
                    return loadProps(db);
                }

                @Override
                protected void onPostExecute(Object result) {
                    List<Prop> props = (List<Prop>) result;
                    buildPropList(props);
                }

                protected List<Prop> loadProps(DatabaseAdapter db) {
                    return RPGPlusApplication.database().getStoreProps(db);
                }

                protected void buildPropList(List<Prop> props) {
                    List<PropListItem> soonItems = new ArrayList<PropListItem>();
                    ArrayList<PropListItem> farItems = new ArrayList<PropListItem>();
                    for (Prop prop : props) {
                        // Only props flagged as in store are listed. Unlike buildings, props have
                        // no ownership cap and no lookahead trimming, so farItems keeps every
                        // in-store prop.
                        if (prop.mInStore) {
                            PropListItem item = new PropListItem();
                            item.propItem = prop;
                            farItems.add(item);
                            if (player.getLevel() < prop.mUnlockLevel && prop.mMinClanSize <= 0)
                                soonItems.add(item);
                        }
                    }

                    // Sort by Display Order, then by gold cost and then by cash cost
                    Collections.sort(farItems, new Comparator<PropListItem>() {
                        @Override
                        public int compare(PropListItem lhs, PropListItem rhs) {
                            // Orders props by display order. Ties go to the cheaper hard-currency
                            // cost, then the cheaper soft-currency cost. For example, two props
                            // with order 3 and gold costs 0 and 5 put the 0-gold prop first, and
                            // full ties return 0.
                            int compare = 0;
                            if (lhs.propItem.mDisplayOrder > rhs.propItem.mDisplayOrder)
                                compare = 1;
                            else if (lhs.propItem.mDisplayOrder < rhs.propItem.mDisplayOrder)
                                compare = -1;
                            else {
                                if (lhs.propItem.mHardCurrencyCost > rhs.propItem.mHardCurrencyCost)
                                    compare = 1;
                                else if (lhs.propItem.mHardCurrencyCost < rhs.propItem.mHardCurrencyCost)
                                    compare = -1;
                                else if (lhs.propItem.mSoftCurrencyCost > rhs.propItem.mSoftCurrencyCost)
                                    compare = 1;
                                else if (lhs.propItem.mSoftCurrencyCost < rhs.propItem.mSoftCurrencyCost)
                                    compare = -1;
                            }
                            return compare;
                        }
                    });

                    // The cache is replaced before the adapter is set, so later selections take
                    // the cached branch.
                    propItems = farItems;
                    itemListView.setAdapter(propAdapter);
                    propAdapter.setList(propItems);
                    propAdapter.notifyDataSetChanged();
                }
            }.execute();
        } else {
            // The adapter already holds the cached list from its first load, so re-installing it
            // and notifying is enough.
            itemListView.setAdapter(propAdapter);
            propAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Count the number of buildings of the specified type the player owns.
     * 
     * @param building The type of building to check ownership
     * @return The number of buildings of the specified type which the player owns
     */
    final int countOwned(Building building) {
        // Counts the player's buildings whose building type id equals the given one by scanning
        // the whole player-building map. For example, three placed buildings with the same type id
        // give 3. Each list build calls this once per in-store building.
        int count = 0;
        Map<Integer, LocalPlayerBuilding> map = RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings();
        Set<Integer> keys = map.keySet();
        for (Integer key : keys) {
            LocalPlayerBuilding lPlayerBuilding = map.get(key);
            if (lPlayerBuilding.mBuilding.mId == building.mId)
                count++;
        }
        return count;
    }

    /**
     * Displays the boost buildings
     */
    private void showBoostBuildings() {
        // Same load-once pattern as the props. The building list is also filtered by ownership and
        // trimmed to a lookahead of locked buildings.
        if (boostBuildingItems.isEmpty()) {
            RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult() {
                // Captured at task creation and used only for the unlock-level test while building
                // the list.
                private final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

                @Override
                protected Object doInBackground(DatabaseAdapter db) {
                    return loadBoostBuildings(db);
                }

                @Override
                protected void onPostExecute(Object result) {
                    List<Building> props = (List<Building>) result;
                    buildBoostList(props);
                }

                protected List<Building> loadBoostBuildings(DatabaseAdapter db) {
                    return RPGPlusApplication.database().getStoreBoostBuildings(db);
                }

                protected void buildBoostList(List<Building> buildings) {
                    List<BoostBuildingListItem> soonItems = new ArrayList<BoostBuildingListItem>();
                    ArrayList<BoostBuildingListItem> farItems = new ArrayList<BoostBuildingListItem>();
                    for (Building building : buildings) {
                        if (building.mInStore) {
                            // A building stays listed only while the player owns fewer than its
                            // maximum. For example, with a maximum of 2 and 2 owned, it is left
                            // out.
                            if (building.mMaxOwnable > countOwned(building)) {
                                BoostBuildingListItem item = new BoostBuildingListItem();
                                item.building = building;
                                farItems.add(item);
                                // Candidates for trimming are buildings still locked by level that
                                // need no clan. Clan-gated buildings are never trimmed.
                                if (player.getLevel() < building.mUnlockLevel && building.mMinClanSize <= 0)
                                    soonItems.add(item);
                            }
                        }
                    }
                    // Remove anything we can't use soon
                    if (!soonItems.isEmpty()) {
                        // Sorts the locked candidates by ascending unlock level, so the nearest
                        // unlocks come first.
                        Collections.sort(soonItems, new Comparator<BoostBuildingListItem>() {
                            @Override
                            public int compare(BoostBuildingListItem lhs, BoostBuildingListItem rhs) {
                                int compare = 0;
                                if (lhs.building.mUnlockLevel < rhs.building.mUnlockLevel)
                                    compare = -1;
                                else if (lhs.building.mUnlockLevel > rhs.building.mUnlockLevel)
                                    compare = 1;
                                return compare;
                            }
                        });
                        // removeCount is the smaller of lookahead and the candidate count. With
                        // lookahead 2 and candidates unlocking at levels 5, 6, 8 and 10, the first
                        // two stay listed and 8 and 10 are removed.
                        int removeCount = lookahead <= soonItems.size() ? lookahead : soonItems.size();
                        for (int i = 0; i < removeCount; i++) {
                            // Dropping the head of the list repeatedly removes the nearest unlocks
                            // from the removal set, which keeps them visible.
                            soonItems.remove(0);
                        }
                        // The leftovers are the same item objects that were added to farItems, so
                        // removeAll drops exactly the buildings that unlock too far ahead.
                        if (!soonItems.isEmpty())
                            farItems.removeAll(soonItems);
                    }

                    // The final order uses display order only. Collections.sort is stable, so ties
                    // keep the database order.
                    Collections.sort(farItems, new Comparator<BoostBuildingListItem>() {

                        @Override
                        public int compare(BoostBuildingListItem lhs, BoostBuildingListItem rhs) {
                            int compare = 0;
                            if (lhs.building.mDisplayOrder > rhs.building.mDisplayOrder)
                                compare = 1;
                            else if (lhs.building.mDisplayOrder < rhs.building.mDisplayOrder)
                                compare = -1;
                            return compare;
                        }
                    });

                    // The cache is stored before the adapter is installed. The adapter receives
                    // the same list object.
                    boostBuildingItems = farItems;
                    itemListView.setAdapter(boostBuildingAdapter);
                    boostBuildingAdapter.setList(boostBuildingItems);
                    boostBuildingAdapter.notifyDataSetChanged();
                }

            }.execute();
        }
        else {
            // Cached path: the adapter already holds the list, so it is re-installed and
            // refreshed.
            itemListView.setAdapter(boostBuildingAdapter);
            boostBuildingAdapter.notifyDataSetChanged();
        }
    }

    /** Displays the money buildings */
    private void showMoneyBuildings() {
        // Loads, filters, trims and sorts exactly like the boost buildings, but from the
        // money-building query and into the money adapter.
        if (moneyBuildingItems.isEmpty()) {
            RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult() {
                private final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

                @Override
                protected Object doInBackground(DatabaseAdapter db) {
                    return loadMoneyBuildings(db);
                }

                @Override
                protected void onPostExecute(Object result) {
                    List<Building> props = (List<Building>) result;
                    buildMoneyList(props);
                }

                protected List<Building> loadMoneyBuildings(DatabaseAdapter db) {
                    return RPGPlusApplication.database().getStoreMoneyBuildings(db);
                }

                protected void buildMoneyList(List<Building> buildings) {
                    List<MoneyBuildingListItem> soonItems = new ArrayList<MoneyBuildingListItem>();
                    ArrayList<MoneyBuildingListItem> farItems = new ArrayList<MoneyBuildingListItem>();
                    for (Building building : buildings) {
                        if (building.mInStore) {
                            // Hides building types the player already owns at their maximum count.
                            if (building.mMaxOwnable > countOwned(building)) {
                                MoneyBuildingListItem item = new MoneyBuildingListItem();
                                item.building = building;
                                farItems.add(item);
                                // Only level-locked buildings without a clan requirement are
                                // subject to the lookahead trim.
                                if (player.getLevel() < building.mUnlockLevel && building.mMinClanSize <= 0)
                                    soonItems.add(item);
                            }
                        }
                    }
                    // Remove anything we can't use soon
                    if (!soonItems.isEmpty()) {
                        // Orders the locked candidates by ascending unlock level so the nearest
                        // remain at the front.
                        Collections.sort(soonItems, new Comparator<MoneyBuildingListItem>() {
                            @Override
                            public int compare(MoneyBuildingListItem lhs, MoneyBuildingListItem rhs) {
                                int compare = 0;
                                if (lhs.building.mUnlockLevel < rhs.building.mUnlockLevel)
                                    compare = -1;
                                else if (lhs.building.mUnlockLevel > rhs.building.mUnlockLevel)
                                    compare = 1;
                                return compare;
                            }
                        });
                        // Keeps at most lookahead of the nearest locked buildings. With fewer
                        // candidates than that, all of them stay.
                        int removeCount = lookahead <= soonItems.size() ? lookahead : soonItems.size();
                        for (int i = 0; i < removeCount; i++) {
                            soonItems.remove(0);
                        }
                        // Whatever is left unlocks beyond the lookahead and is removed from the
                        // visible list.
                        if (!soonItems.isEmpty())
                            farItems.removeAll(soonItems);
                    }

                    // Sorted by display order alone, and ties keep the database order.
                    Collections.sort(farItems, new Comparator<MoneyBuildingListItem>() {

                        @Override
                        public int compare(MoneyBuildingListItem lhs, MoneyBuildingListItem rhs) {
                            int compare = 0;
                            if (lhs.building.mDisplayOrder > rhs.building.mDisplayOrder)
                                compare = 1;
                            else if (lhs.building.mDisplayOrder < rhs.building.mDisplayOrder)
                                compare = -1;
                            return compare;
                        }
                    });

                    // This becomes the cache, so the next selection skips the database.
                    moneyBuildingItems = farItems;
                    itemListView.setAdapter(moneyBuildingAdapter);
                    moneyBuildingAdapter.setList(moneyBuildingItems);
                    moneyBuildingAdapter.notifyDataSetChanged();
                }
            }.execute();
        } else{
            // Reuses the list loaded earlier without querying again.
            itemListView.setAdapter(moneyBuildingAdapter);
            moneyBuildingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMoneyBuildingItemClick(View v) {
        // The parent must be a StoreFragment. Both the dispatch of the buy intent and the money
        // bar used by checkRequirements live there.
        StoreFragment parentFragment = (StoreFragment) getParentFragment();
        // The adapter's view holder is read from the clicked view's tag and carries the list item
        // that was clicked.
        MoneyBuildingAdapter.MoneyBuildingViewHolder holder = (MoneyBuildingAdapter.MoneyBuildingViewHolder) v.getTag();
        Building building = holder.item.building;
        int hardCost = building.mHardCurrencyCost;
        int softCost = building.mSoftCurrencyCost;
        // Only the soft-currency cost gets the building cost reduction bonus, and the result is
        // truncated to an int. The hard-currency cost is checked unchanged.
        softCost = (int) RPGPlusApplication.gameModel().mActivePlayer.applyBuildingBonus(LocalPlayerBonusMap.BUILDING_COST_REDUCTION, softCost);
        // Passing true makes the purchase wait until no building is under construction.
        if (checkRequirements(true, building.mName, building.mUnlockLevel, building.mMinClanSize, hardCost, softCost)) {
            Intent intent = new Intent();
            // The map receives a buy request naming the item kind and its id. The parent dismisses
            // open dialogs before sending it.
            intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_BUY_MAP_OBJECT);
            intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, "building");
            intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, building.mId);
            parentFragment.dismissAllOpenDialogsAndSendIntentToMap(intent);

            // Only the money-building path also deactivates a tutorial step after a successful
            // request.
            RPGPlusApplication.controller().getTutorial().deactivate(27, getActivity());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBoostBuildingItemClick(View v) {
        StoreFragment parentFragment = (StoreFragment) getParentFragment();
        BoostBuildingAdapter.BoostBuildingViewHolder holder = (BoostBuildingAdapter.BoostBuildingViewHolder) v.getTag();
        Building building = holder.item.building;
        int hardCost = building.mHardCurrencyCost;
        int softCost = building.mSoftCurrencyCost;
        // Boost buildings get the same soft-cost reduction as money buildings.
        softCost = (int) RPGPlusApplication.gameModel().mActivePlayer.applyBuildingBonus(LocalPlayerBonusMap.BUILDING_COST_REDUCTION, softCost);
        // Same checks and intent as money buildings, without the tutorial step.
        if (checkRequirements(true, building.mName, building.mUnlockLevel, building.mMinClanSize, hardCost, softCost)) {
            Intent intent = new Intent();
            intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_BUY_MAP_OBJECT);
            intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, "building");
            intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, building.mId);
            parentFragment.dismissAllOpenDialogsAndSendIntentToMap(intent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPropItemClick(View v) {
        StoreFragment parentFragment = (StoreFragment) getParentFragment();
        PropAdapter.PropViewHolder holder = (PropAdapter.PropViewHolder) v.getTag();
        Prop prop = holder.item.propItem;
        int hardCost = prop.mHardCurrencyCost;
        int softCost = prop.mSoftCurrencyCost;
        // Props pass false, so they can be bought while a building is under construction. Their
        // costs are used without any bonus.
        if (checkRequirements(false, prop.mName, prop.mUnlockLevel, prop.mMinClanSize, hardCost, softCost)) {
            Intent intent = new Intent();
            intent.putExtra(MapViewActivity.INTENT_EXTRA_TYPE, MapViewActivity.INTENT_TYPE_BUY_MAP_OBJECT);
            // The item kind "prop" tells the map to place a prop instead of a building.
            intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_TYPE, "prop");
            intent.putExtra(MapViewActivity.INTENT_EXTRA_ITEM_ID, prop.mId);
            parentFragment.dismissAllOpenDialogsAndSendIntentToMap(intent);
        }
    }

    /**
     * Checks to see if the player has the resources necessary to perform an action (e.g. purchase a building, place a prop)
     * and produces the appropriate visual message if they are not met.
     * 
     * @param requiresConstructionYard True if the action is denied while another building is under construction
     * @param itemTitle The name of the building or the prop instance in question
     * @param unlockLevel The level at which the player can perform the action
     * @param clanLevel The clan size at which the player can perform the action
     * @param hardCurrency The amount of gold required
     * @param softCurrency The amount of cash required
     * @return True if, and only if, all resource requirements are met
     */
    private boolean checkRequirements(boolean requiresConstructionYard, String itemTitle, int unlockLevel, int clanLevel, long hardCurrency, long softCurrency) {
        // Checks run in a fixed order: level, clan size, construction, then currency. The first
        // failure returns false, and only that failure's message is shown.
        final StoreFragment parentFragment = (StoreFragment) getParentFragment();
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        if (player.getLevel() < unlockLevel) {
            // Both the title and the detail text are formatted with the required level.
            WarnDialog.newInstance(String.format(getString(R.string.general_must_reach_level), unlockLevel), String.format(getString(R.string.general_must_reach_level_details), unlockLevel)).show(getFragmentManager(), "dialog");
            return false;
        } else if (player.getClanSize() < clanLevel) {
            // A clan size below the requirement fails without showing any dialog.
            return false;
        } else if (requiresConstructionYard) {
            // Blocks the purchase only when a constructing building exists and its player building
            // still reports that it is constructing. The popup shows that building.
            MapPlayerBuilding constructionYard = RPGPlusApplication.controller().mPlayerAreaMgr.getConstructingBuilding();
            if (constructionYard != null && constructionYard.mPlayerBuilding.isConstructing()) {
                ConstructionDeniedPopup.create(constructionYard).show(getFragmentManager());
                return false;
            }
        }

        // Check if the player can afford the purchase
        if (parentFragment.mMoneyBarUtil == null)
            parentFragment.mMoneyBarUtil = new MoneyBarUtil(getActivity(), getView());
        long cashBalance = parentFragment.mMoneyBarUtil.getCash();
        long goldBalance = parentFragment.mMoneyBarUtil.getGold();
        // When the item has a gold cost, only gold is checked and the cash cost is ignored. For
        // example, with gold 0, cash cost 500 and a balance of 300, the cash branch fails.
        if (hardCurrency > 0) {
            if (goldBalance < hardCurrency) {
                // The gold path passes 2 as the first argument, along with the cost and the
                // current gold balance.
                NeedMoreCurrencyDialog.newInstance(2, hardCurrency, goldBalance).show(getFragmentManager());
                return false;
            }
        } else {
            if (cashBalance < softCurrency) {
                // The cash path passes 1 as the first argument, along with the cost and the
                // current cash balance.
                NeedMoreCurrencyDialog.newInstance(1, softCurrency, cashBalance).show(getFragmentManager());
                return false;
            }
        }
        return true;
    }

    /**
     * Passes the building id straight to the money adapter's setEnable. How the other items are
     * disabled is decided there.
     */
    public void disableMoneyBuildingItemsExcept(int buildingId) {
        moneyBuildingAdapter.setEnable(buildingId);
    }

    /**
     * Enables or disables the three category toggles. It needs the fragment's view to exist, since
     * it calls getView directly.
     */
    public void enableAllViews(boolean enabled) {
        View v = getView();
        ViewUtil.enableView(v.findViewById(R.id.money_building_button), enabled);
        ViewUtil.enableView(v.findViewById(R.id.prop_type_button), enabled);
        ViewUtil.enableView(v.findViewById(R.id.boost_type_button), enabled);
    }

    /** Sets whether or not the itemListView is able to scroll through its elements */
    public void setItemListViewScrollable(boolean scroll) {
        // Scrolling is switched on the shared list view, so the setting applies to whichever
        // category is showing.
        itemListView.setScrollEnabled(scroll);
    }

    /**
     * Exposes the money adapter itself, not a copy, so callers act on the live list.
     */
    public MoneyBuildingAdapter getMoneyBuildingAdapter() {
        return moneyBuildingAdapter;
    }
}
