/*
 * Builds and keeps the lists behind the enhance screen: the items that can be picked, the chosen
 * base item and the items chosen to be used up for it. loadItems fills two collections from the
 * active player's items and reserve items. Unenhanced items are grouped under their display name,
 * and each enhanced item gets its own entry. refreshLists then derives the selectable and selected
 * lists from those collections and the base item. Each user action is passed to the current
 * IEnhanceState, which changes the model through the static accessors, such as setBaseItem,
 * changeState and refreshLists.
 */
package jp.talveren.rpgplus.models;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.LocalItemInterfaceComparator;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;

import unnamed.AutoSelectState;
import unnamed.BaseUnitSelectState;
import unnamed.EnhanceConfirmState;

/**
 * Model that handles all Enhance UI related information and logic.
 */
public class EnhanceModel implements IEnhanceState, ISortable {
    /**
     * Stored by setState and returned by getState. This class itself only ever assigns
     * STATE_START, in the constructor.
     */
    public static final int STATE_NULL = 0;
    /**
     * Only STATE_START is assigned here, by the constructor. Any other value comes from callers
     * through setState.
     */
    public static final int STATE_START = 1;
    public static final int STATE_JUST_SELECT_BASE = 2;
    public static final int STATE_SELECT = 3;

    public static final int MAX_ITEMS = 10;

    private final static String TAG = EnhanceModel.class.getSimpleName();

    private static EnhanceModel instance = null;
    /**
     * Read once, when the class is initialised, so later changes to the shared game properties do
     * not reach getMaxEnhancementItems.
     */
    private static int maxEnhancementItems = RPGPlusApplication.gameModel().mSharedGameProperties.mMaxEnhancementItems;

    /**
     * loadItems reads this while tutorial sections 102 to 104 are running, to build the
     * placeholder item offered for sacrifice next to the tutorial champion.
     */
    public static volatile Item TUTORIAL_SACRIFICE_ITEM;

    private final IEnhanceState startState;
    private final IEnhanceState selectState;
    private final IEnhanceState justSelectBaseState;

    private final int ONE;
    private final int ZERO;

    /**
     * A plain number kept apart from currentState. Switching state objects does not update it;
     * only the constructor and setState write it.
     */
    private int state;

    private IEnhanceState currentState;

    /**
     * Not read or written anywhere in this class; it is left public for other code.
     */
    public LocalPlayerItem tmpNewUnit;

    /*
     * Lists to maintain state
     */
    private int sortType;
    private int sortOrder;

    /**
     * These hold the last lists fetched from the active player. The tutorial branches of loadItems
     * return before replacing them.
     */
    private List<LocalPlayerItem> playerItems;
    private List<LocalPlayerInventoryItem> reserveItems;

    /**
     * Unenhanced items, grouped by display name. Reserve items with the same name are attached to
     * the same entry.
     */
    private final Map<String, EnhanceItem> itemsByName;
    /**
     * One entry per enhanced item, because enhanced copies are never merged by name.
     */
    private final List<EnhanceItem> enhancedItems;
    private EnhanceItem baseItem;
    private final List<EnhanceItem> selectableUnits;
    private final List<EnhanceItem> selectedUnits;

    private EnhanceModel() {
        ZERO = 0;
        ONE = 1;

        this.startState = new BaseUnitSelectState(this, null);
        this.selectState = new AutoSelectState(this, null);
        this.justSelectBaseState = new EnhanceConfirmState(this, null);
        this.state = STATE_START;

        this.sortType = ZERO;
        this.sortOrder = ZERO;

        this.playerItems = null;
        this.reserveItems = null;
        this.itemsByName = new HashMap<String, EnhanceItem>();
        this.enhancedItems = new ArrayList<EnhanceItem>();
        this.baseItem = null;
        this.selectableUnits = new ArrayList<EnhanceItem>();
        this.selectedUnits = new ArrayList<EnhanceItem>();

        // Called last, after every list and map exists, so the start state's initState runs
        // against a fully built model.
        switchState(startState);
    }

    /*
     * Static accessors
     */

    public static int setState(EnhanceModel model, int state) {
        // Each of these static setters returns the value it stored, so a state can assign and use
        // the value in one expression.
        model.state = state;
        return state;
    }

    public static EnhanceItem setBaseItem(EnhanceModel model, EnhanceItem baseItem) {
        model.baseItem = baseItem;
        return baseItem;
    }

    public static void reloadItems(EnhanceModel model) {
        model.loadItems();
    }

    public static void changeState(EnhanceModel model, IEnhanceState toState) {
        model.switchState(toState);
    }

    public static void refreshLists(EnhanceModel model) {
        model.refreshLists();
    }

    public static IEnhanceState getSelectState(EnhanceModel model) {
        return model.selectState;
    }

    public static IEnhanceState getStartState(EnhanceModel model) {
        return model.startState;
    }

    public static IEnhanceState getJustSelectBaseState(EnhanceModel model) {
        return model.justSelectBaseState;
    }

    public static List getSelectableUnitsList(EnhanceModel model) {
        return model.selectableUnits;
    }

    public static List getSelectedUnitsList(EnhanceModel model) {
        return model.selectedUnits;
    }

    public int getState() {
        return state;
    }

    public void refresh() {
        // The order matters: loadItems rebuilds the source collections and clears the base item,
        // and refreshLists then derives the displayed lists from them.
        loadItems();
        refreshLists();
    }

    @Override
    public void initState() {
        switchState(startState);
    }

    @Override
    public int onCandidateItemSelected(EnhanceItem item) {
        // Each of these handlers forwards to whichever state switchState installed last and
        // returns that state's result unchanged.
        return currentState.onCandidateItemSelected(item);
    }

    @Override
    public int onBaseItemRemoved() {
        return currentState.onBaseItemRemoved();
    }

    @Override
    public int onSeletedItemRemoved(EnhanceItem item) {
        return currentState.onSeletedItemRemoved(item);
    }

    @Override
    public int onAutoSelect() {
        return currentState.onAutoSelect();
    }

    @Override
    public int onRemoveAllSelected() {
        return currentState.onRemoveAllSelected();
    }

    @Override
    public int onEnhance(EnhanceResultListener listner) {
        return currentState.onEnhance(listner);
    }

    public static EnhanceModel getInstance() {
        // Created on the first call and reused after that. clear and refresh change the contents
        // of the instance but never replace it.
        if (instance == null) {
            instance = new EnhanceModel();
        }
        return instance;
    }

    public void clear() {
        selectableUnits.clear();
        selectedUnits.clear();
        enhancedItems.clear();
        itemsByName.clear();
        baseItem = null;
    }

    public static int getMaxEnhancementItems() {
        return maxEnhancementItems;
    }

    private boolean isEnhanced(LocalPlayerItem item) {
        // enhancement progress
        return item != null
                && item.mPlayerItem != null
                && (item.mPlayerItem.mEnhancementProgress > 0F
                || item.mPlayerItem.mEnhancementLevel > 1
                || item.mPlayerItem.mBonusAttack > 0
                || item.mPlayerItem.mBonusDefense > 0);
    }

    private void loadItems() {
        itemsByName.clear();
        enhancedItems.clear();
        // The base item is dropped here because the entry objects it pointed into are rebuilt
        // below.
        baseItem = null;

        ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

        /*
         * Tutorial Code
         */
        Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
        Section currentSection = tutorial.mCurrentSection;
        if (null != currentSection) {
            int currentIndex = currentSection.getIndex();
            // This covers sections 102 to 104. If the tutorial has no champion yet, the code falls
            // through to the normal loading below.
            if (currentIndex > 101 && currentIndex <= 104) {
                if (tutorial.getPlayerChampion() != null) {
                    addPlayerItem(new LocalPlayerItem(new PlayerItem(), TUTORIAL_SACRIFICE_ITEM));
                    // add champion separately for tutorial
                    addPlayerItem(tutorial.getPlayerChampion());
                    return;
                }
            } else if (currentIndex >= 105 && currentIndex <= 110) {
                // For sections 105 to 110, both collections are left empty, so no items can be
                // offered.
                return;
            }
        }

        /*
         * End Tutorial Code
         */

        playerItems = activePlayer.getPlayerItemsWithoutLocalDelta();
        reserveItems = activePlayer.getReservePlayerItems();

        for (LocalPlayerItem item : playerItems) {
            addPlayerItem(item);
        }
        for (LocalPlayerInventoryItem item : reserveItems) {
            addInventoryItem(item);
        }

        // This re-sorts the current selectableUnits with the stored settings. That list is only
        // rebuilt from the new items when refreshLists runs, as refresh does next.
        defaultSort();
    }

    private void addPlayerItem(LocalPlayerItem item) {
        // Items with no Item row or an empty display name are skipped silently.
        if (item != null && item.mItem != null && !TextUtils.isEmpty(item.mItem.mDisplayName)) {
            if (!isEnhanced(item)) {
                // Two unenhanced items both named "X" end up as one entry holding both
                // LocalPlayerItems, while an enhanced "X" gets a separate entry.
                EnhanceItem enhanceItem = itemsByName.get(item.mItem.mDisplayName);
                if (enhanceItem != null) {
                    enhanceItem.addLocalPlayerItem(item);
                } else {
                    enhanceItem = EnhanceItem.of(item.mItem);
                    enhanceItem.addLocalPlayerItem(item);
                    itemsByName.put(item.mItem.mDisplayName, enhanceItem);
                }
            } else {
                EnhanceItem enhanceItem = EnhanceItem.of(item.mItem);
                enhanceItem.addLocalPlayerItem(item);
                enhancedItems.add(enhanceItem);
            }
        }
    }

    private void addInventoryItem(LocalPlayerInventoryItem item) {
        if (item != null && item.getItem() != null && !TextUtils.isEmpty(item.getItem().mDisplayName)) {
            // A reserve item never creates a second entry for a name. It is handed to the existing
            // entry, or starts a new one if the name is not in the map yet.
            EnhanceItem enhanceItem = itemsByName.get(item.getItem().mDisplayName);
            if (enhanceItem != null) {
                enhanceItem.setInventoryItem(item);
            } else {
                enhanceItem = EnhanceItem.of(item.getItem());
                enhanceItem.setInventoryItem(item);
                itemsByName.put(item.getItem().mDisplayName, enhanceItem);
            }
        }
    }

    private void updateSelectableUnits() {
        selectableUnits.clear();
        for (EnhanceItem enhanced : enhancedItems) {
            // Enhanced entries are listed only while they still have copies left to pick.
            if (enhanced.getRemainSize() > 0) {
                selectableUnits.add(enhanced);
            }
        }

        for (EnhanceItem enhanceItem : itemsByName.values()) {
            // With no base chosen, the grouped entries are filtered by isEnhanceCandidate. Once a
            // base is chosen, any entry with copies remaining is offered.
            if (this.baseItem == null) {
                if (enhanceItem.isEnhanceCandidate()) {
                    selectableUnits.add(enhanceItem);
                }
            } else {
                if (enhanceItem.getRemainSize() > 0) {
                    selectableUnits.add(enhanceItem);
                }
            }
        }

        // The list is sorted with the last settings given to sortSelectableUnits, so the user's
        // ordering survives a refresh.
        LocalItemInterfaceComparator.sortEnhanceList(selectableUnits, sortType, sortOrder);
    }

    private void updateSelectedUnits() {
        selectedUnits.clear();

        // With no base item the selected list stays empty, even if entries still report selected
        // copies.
        if (this.baseItem != null) {
            for (EnhanceItem enhanced : enhancedItems) {
                if (enhanced.getSelectedSize() > 0) {
                    selectedUnits.add(enhanced);
                }
            }
            for (EnhanceItem enhanceItem : itemsByName.values()) {
                if (enhanceItem.getSelectedSize() > 0) {
                    selectedUnits.add(enhanceItem);
                }
            }
        }

    }

    private void refreshLists() {
        updateSelectableUnits();
        updateSelectedUnits();
    }

    public int getNumberOfSelectedUnits() {
        // Adds up the copies chosen from each entry, not the number of entries. For example,
        // entries with 3 and 2 selected give 5. The count reflects selectedUnits as of the last
        // refreshLists.
        int size = 0;
        for (EnhanceItem item : selectedUnits) {
            size += item.getSelectedSize();
        }
        return size;
    }

    public EnhanceItem getBaseUnit() {
        return baseItem;
    }

    public List<EnhanceItem> getSelectableUnits() {
        return selectableUnits;
    }

    public void sortSelectableUnits(int sortType, int reverse) {
        // The type and order are stored so that later rebuilds in updateSelectableUnits and
        // defaultSort reuse them.
        LocalItemInterfaceComparator.sortEnhanceList(selectableUnits, sortType, reverse);
        this.sortType = sortType;
        this.sortOrder = reverse;
    }

    public List<EnhanceItem> getAlreadySelectedUnits() {
        return selectedUnits;
    }

    private void switchState(IEnhanceState toState) {
        if (currentState != null) {
            currentState.getClass().getSimpleName();
        }
        toState.getClass().getSimpleName();

        // The new state is installed before its initState runs, so any handler call it makes
        // during initState already reaches itself.
        currentState = toState;
        currentState.initState();
    }

    /*
     * ISortable Implementations
     */

    @Override
    public void sort(int listId, int sortType, int sortOrder) {
        sortSelectableUnits(sortType, sortOrder);
    }

    @Override
    public int getSortType(int listId) {
        return this.sortType;
    }

    @Override
    public int getSortOrder(int listId) {
        return this.sortOrder;
    }

    @Override
    public void defaultSort() {
        LocalItemInterfaceComparator.sortEnhanceList(this.selectableUnits, this.sortType, this.sortOrder);
    }

    public static class AccessMarker {
    }

    public static class EnhanceResponse {

        public PlayerItem playerItem;

        List<PlayerItem> deletedItems;

        private EnhanceResponse(JsonNode node) {
            deletedItems = new ArrayList<PlayerItem>();
            // The constructor is private, so of is the way in from outside. of only builds a
            // response when both keys exist and returns null otherwise.
            playerItem = new PlayerItem(node.get("player_item"));
            if (node.has("deleted_player_items")) {
                // Each element of the deleted_player_items array is turned into its own
                // PlayerItem, in array order.
                for (JsonNode deleted : node.get("deleted_player_items")) {
                    deletedItems.add(new PlayerItem(deleted));
                }
            }
        }

        public static EnhanceResponse of(JsonNode node) {
            return node.has("player_item") && node.has("deleted_player_items") ? new EnhanceResponse(node) : null;
        }
    }
}
