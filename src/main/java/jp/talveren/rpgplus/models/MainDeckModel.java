/*
 * Holds an editable copy of the active player's item list and party selection for the deck screen;
 * getInstance creates it once and syncs it from the game model. Local edits through addItemToParty
 * and removeFromParty change only selectedPlayerItems. isPartyChanged compares that list with the
 * player's current selection. autoSelect and addTutorialItemToParty send server commands and, on
 * success, write the selection into the active player and drop the cached rivals list. Sorting
 * reorders localPlayerItem, with a tutorial ordering used until the main tutorial is finished.
 */
package jp.talveren.rpgplus.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerItemParams;
import jp.talveren.rpgplus.data.json.PlayerItemSelected;
import jp.talveren.rpgplus.data.json.PlayerItemsSelected;
import jp.talveren.rpgplus.fragments.LocalItemInterfaceComparator;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class MainDeckModel implements ISortable {
    private static final String TAG = MainDeckModel.class.getSimpleName();
    /**
     * Created lazily by getInstance. clearMainDeckModel sets it to null, so the next getInstance
     * builds a fresh, resynced model.
     */
    public static MainDeckModel instance;
    /**
     * These codes are passed to PartyActionListener.onError; autoSelect only ever sends
     * ERROR_SERVER.
     */
    public static final int ERROR_SERVER = 1;
    public static final int ERROR_PARTY_FULL = 2;
    public List<LocalPlayerItem> localPlayerItem;
    public List<LocalPlayerItem> selectedPlayerItems;
    public int mSortType = 0;
    public int mSortOrder = 0;

    private MainDeckModel() {
    }

    public static MainDeckModel getInstance() {
        if (instance == null) {
            MainDeckModel model = new MainDeckModel();
            // sync runs before the model is published, so getInstance never hands out a model with
            // null lists.
            model.sync();
            instance = model;
        }
        return instance;
    }

    public static void clearMainDeckModel() {
        instance = null;
    }

    public boolean isPartyChanged() {
        boolean isChanged = true;
        List<LocalPlayerItem> playerParty = RPGPlusApplication.gameModel().mActivePlayer.getSelectedPlayerItems();

        // The party counts as unchanged only when the player's party holds every local item and
        // the sizes match. For example, local [A,B] against player [A,B,C] passes containsAll but
        // fails the size check, so it is reported as changed.
        if (playerParty.containsAll(selectedPlayerItems)) {
            if (selectedPlayerItems.size() == playerParty.size()) {
                isChanged = false;
            }
        }
        return isChanged;
    }

    public void sync() {
        // Copies both lists, so sorting and local party edits do not alter the active player's
        // lists. The item list is sorted with the current sort type and order.
        localPlayerItem = new ArrayList<LocalPlayerItem>(RPGPlusApplication.gameModel().mActivePlayer.getPlayerItemsWithoutLocalDelta());
        LocalItemInterfaceComparator.sortLocalPlayerItemList(localPlayerItem, mSortType, mSortOrder);
        selectedPlayerItems = new ArrayList<LocalPlayerItem>(RPGPlusApplication.gameModel().mActivePlayer.getSelectedPlayerItems());
    }

    public List<LocalPlayerItem> getSelectedPlayerItems() {
        return selectedPlayerItems;
    }

    public boolean addItemToParty(LocalPlayerItem item) {
        // Refuses once the local selection reaches the player's max party size. The item is not
        // checked for being already selected.
        if (isFull()) {
            return false;
        }

        selectedPlayerItems.add(item);
        return true;
    }

    public boolean isFull() {
        return selectedPlayerItems.size() >= RPGPlusApplication.gameModel().mActivePlayer.getMaxPartySize();
    }

    public void addTutorialItemToParty(LocalPlayerItem item) {

        final GameModel gameModel = RPGPlusApplication.gameModel();
        Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
        // The tutorial records the item before the server call. The active player's selection is
        // updated only on success or on an ITEM_ALREADY_SELECTED error.
        tutorial.addPartyItem(item);
        // Set the selected items
        new MapCommand("select",
                "items.items", buildItemParams(item),
                Command.SYNCHRONOUS_PERSIST, null, new CommandProtocol() {

            @Override
            public void onCommandSuccess(CommandResponse commandResponse) {
                // A successful party change clears and drops the cached rivals list, and updates
                // the player's selection by player item id.
                if (gameModel.mRivalsList != null) {
                    gameModel.mRivalsList.clear();
                    gameModel.mRivalsList = null;
                }
                gameModel.mActivePlayer.addSelectedPlayerItem(item.mPlayerItem.mId);
            }

            @Override
            public void onCommandError(CommandResponse commandResponse, String title, String message) {
                if (commandResponse != null) {
                    String reason = (String) commandResponse.getField("reason");
                    // An ITEM_ALREADY_SELECTED reason still records the item as selected locally.
                    // Any other error leaves the player's selection unchanged.
                    if (!TextUtils.isEmpty(reason) && reason.trim().equals("ITEM_ALREADY_SELECTED")) {
                        RPGPlusApplication.gameModel().mActivePlayer.addSelectedPlayerItem(item.mPlayerItem.mId);
                    }
                }
            }
        });

    }

    public void autoSelect(final PartyActionListener partyActionListener) {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        final PlayerItemParams params = new PlayerItemParams();
        // Takes the group id from the player's selected item group, unlike buildItemParams, which
        // sends a fixed 1.
        params.mItemGroupId = RPGPlusApplication.gameModel().mActivePlayer.getSelectedItemGroup().mId;
        params.mPlayerItemIds = new ArrayList<Integer>();

        int maxPartySize = player.getMaxPartySize();

        //sort a copy and pick items up to the max party size
        ArrayList<LocalPlayerItem> sortedPlayerItems = new ArrayList<LocalPlayerItem>(localPlayerItem);
        // Sorts a copy with fixed arguments (1, 0), independent of mSortType and mSortOrder, then
        // takes the first distinct ids up to the max party size. For example, with max 3 and
        // sorted ids 5, 5, 8, 9, 2, it sends 5, 8, 9.
        LocalItemInterfaceComparator.sortLocalPlayerItemList(sortedPlayerItems,
                1, 0);
        for (LocalPlayerItem localPlayerItem : sortedPlayerItems) {
            if (maxPartySize <= 0) {
                break;
            }
            if (!params.mPlayerItemIds.contains(localPlayerItem.mPlayerItem.mId)) {
                params.mPlayerItemIds.add(localPlayerItem.mPlayerItem.mId);
                maxPartySize--;
            }
        }

        new MapCommand("set_selected_items", "items.items", params,
                Command.SYNCHRONOUS, null, new CommandProtocol() {
            @Override
            public void onCommandSuccess(CommandResponse commandResponse) {
                // Applies the server's returned selection through the current singleton. onSuccess
                // is called even when the response carries no PlayerItemsSelected.
                if (commandResponse.mReturnValue instanceof PlayerItemsSelected) {
                    final MainDeckModel mainDeckModel = getInstance();
                    PlayerItemsSelected playerItemsSelected = (PlayerItemsSelected) commandResponse.mReturnValue;
                    mainDeckModel.updateSelectedItemsFromServer(playerItemsSelected.mPlayerItemsSelected);
                }
                partyActionListener.onSuccess();
            }

            @Override
            public void onCommandError(CommandResponse commandResponse, String title,
                                       String message) {
                // Only ITEM_ALREADY_SELECTED with a selection payload counts as success. Any other
                // reason, an empty reason, a missing payload or a null response ends in
                // onError(ERROR_SERVER).
                if (commandResponse != null) {
                    String reason = (String) commandResponse.getField("reason");

                    if (!TextUtils.isEmpty(reason)) {
                        if (reason.trim().equals("ITEM_ALREADY_SELECTED")) {
                            if (commandResponse.mReturnValue instanceof PlayerItemsSelected) {
                                PlayerItemsSelected playerItemsSelected = (PlayerItemsSelected) commandResponse.mReturnValue;
                                updateSelectedItemsFromServer(playerItemsSelected.mPlayerItemsSelected);
                                partyActionListener.onSuccess();
                                return;

                            }
                        } else {
                            partyActionListener.onError(ERROR_SERVER);
                            return;
                        }
                    }
                }
                partyActionListener.onError(ERROR_SERVER);
            }

        });
    }

    public void updateSelectedItemsFromServer(ArrayList<PlayerItemSelected> selectedItems) {
        final GameModel gameModel = RPGPlusApplication.gameModel();
        // The rivals list is dropped whenever the selection changes.
        if (gameModel.mRivalsList != null) {
            gameModel.mRivalsList.clear();
            gameModel.mRivalsList = null;
        }
        List<Integer> selectedItemsIds = new ArrayList<Integer>();
        for (PlayerItemSelected item : selectedItems) {
            selectedItemsIds.add(item.mPlayerItemId);
        }

        // Replaces the player's selection with the server's ids. This model's selectedPlayerItems
        // is not refreshed until sync runs.
        gameModel.mActivePlayer.resetSelectedPlayerItemsById(selectedItemsIds);

    }

    public void removeFromParty(LocalPlayerItem item) {
        selectedPlayerItems.remove(item);

    }

    private static CommandData buildItemParams(LocalPlayerItem item) {
        ParamsMap retymap = new ParamsMap();

        retymap.put("player_item_id", item.mPlayerItem.mId);
        // The item group id is fixed at 1 here, whereas autoSelect sends the player's selected
        // group.
        retymap.put("item_group_id", 1);

        return retymap;
    }

    @Override
    public void sort(int tabIndex, int sortType, int sortOrder) {
        mSortOrder = sortOrder;
        mSortType = sortType;
        Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
        // Before the main tutorial is finished, the list is rebuilt from getPlayerItems, not the
        // list sync uses, and it is not sorted. The tutorial champion, matched by catalogue item
        // id, is moved to index 1. For example, [A,B,C] with champion C becomes [A,C,B]. The new
        // sort type and order are still stored.
        if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            localPlayerItem = new ArrayList<LocalPlayerItem>(RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems());
            LocalPlayerItem playerChampion = tutorial.getPlayerChampion();
            boolean foundChampion = false;
            int playerChampionPosition = 0;
            for (playerChampionPosition = 0; playerChampionPosition < localPlayerItem.size(); playerChampionPosition++) {
                LocalPlayerItem item = localPlayerItem.get(playerChampionPosition);
                if (playerChampion.mItem.mId == item.mItem.mId) {
                    foundChampion = true;
                    break;
                }
            }
            // swap player champion to second in list
            if (foundChampion && localPlayerItem.size() > 1) {
                // A champion at index 0 is swapped with index 1, so it still ends up second.
                Collections.swap(localPlayerItem, playerChampionPosition, 1);
            }
            return;
        } else {
            sortAndCacheRarities();
        }

    }

    // Sorts the list and, for sort type 0, preloads each item's rarity into the cache
    private void sortAndCacheRarities() {
        LocalItemInterfaceComparator.sortLocalPlayerItemList(localPlayerItem, mSortType, mSortOrder);
        // Rarity rows are preloaded into the database cache only for sort type 0.
        if (mSortType == 0) {
            for (LocalPlayerItem player : localPlayerItem) {
                RPGPlusApplication.database().getCachedRarityById(player.mItem.mRarity);
            }
        }
    }

    @Override
    public int getSortType(int tabIndex) {
        return mSortType;
    }


    @Override
    public int getSortOrder(int groupId) {
        return mSortOrder;
    }

    @Override
    public void defaultSort() {
        // sort ignores tabIndex, so passing -1 has no effect on the result.
        sort(-1, 0, 0);
    }

    public void clearSortType() {
        // The next sync passes -1 to the comparator, and getSortType reports it until sort sets a
        // new type.
        mSortType = -1;
    }

    /**
     * Told how a party change ended; errors are the ERROR_ codes.
     */
    public interface PartyActionListener {
        void onSuccess();

        void onError(int error);
    }
}
