package jp.talveren.rpgplus.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.ArchiveMember;
import jp.talveren.rpgplus.data.databaserow.ArchiveReward;
import jp.talveren.rpgplus.data.databaserow.ArchiveTarget;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Encapsulates metadata about an archive item set, and the set's members that a player owns.
 */
public class LocalInventoryItemSet {
    /** Data about the entire set, including the items that comprise the set */
    private final LocalArchive archive;
    /** Items the user owns which are members of the set, by item id */
    private final HashMap<Integer, LocalPlayerInventoryItem> ownedItemsById;
    /** Item data of the set's members */
    private final List<Item> memberItems;

    // computed state
    /** The minimum amount of any of the member items */
    private int minPlayerItemCount = 0;
    /** The number of members that have the minimum amount of items */
    private int minCountMemberCount = 0;
    /** The unit type all members must share */
    private String type;
    /** The set reward items the player owns */
    private final List<LocalPlayerInventoryItem> fullSetItems;

    /**
     * Ownership is decided by item id. An id that is both a member and a reward counts only as a
     * member. A repeated inventory id replaces the earlier entry.
     */
    public LocalInventoryItemSet(LocalArchive archive, DatabaseAdapter adapter) {
        this.archive = archive;
        ownedItemsById = new HashMap<>();
        fullSetItems = new ArrayList<>();

        // store the amount of each item the player has
        final List<Integer> memberTypeIds = new ArrayList<>();
        for ( ArchiveMember member : archive.getMembers() ) {
            memberTypeIds.add( member.mTypeId );
        }
        final List<Integer> rewardIds = new ArrayList<>();
        for ( ArchiveReward reward : archive.getRewards() ) {
            rewardIds.add( reward.mRewardId );
        }
        // Only inventory items are checked here, unlike getOwnedItemIds, which reads player and
        // reserve items.
        for ( LocalPlayerInventoryItem studyItem : RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryItems() ) {
            if ( memberTypeIds.contains( studyItem.getItem().mId ) ) {
                ownedItemsById.put( studyItem.getItem().mId, studyItem );
            } else if ( rewardIds.contains( studyItem.getItem().mId ) ) {
                fullSetItems.add( studyItem );
            }
        }

        // fetch the item data about the members of the set
        memberItems = RPGPlusApplication.database().getItems( adapter, memberTypeIds );

        // compute the set's state
        computeSetState();
    }

    /**
     * Returns the item sets the user has items from, grouped by unit type.
     * 
     * @param adapter
     *            The database adapter to query.
     * @return The item sets the user has items from, grouped by unit type.
     */
    public static HashMap<String, List<LocalInventoryItemSet>> getPlayerItemSets(DatabaseAdapter adapter) {
        // Store which items the user has by id
        final Set<Integer> ownedItemIds = getOwnedItemIds();

        // Calculate the intersection of items player posses and items in sets, and pull up item and set data
        final HashMap<String, List<LocalInventoryItemSet>> sets = new HashMap<>();
        for ( LocalArchive archive : RPGPlusApplication.database().getLocalArchives( adapter ) ) {
            // Throws IllegalArgumentException when an archive's target units have mixed types,
            // which ends the whole scan.
            final LocalInventoryItemSet inventorySet = new LocalInventoryItemSet( archive, adapter );
            // filter out all sets that the player doesn't have any items from which are in the set
            boolean found = inventorySet.getPlayerItemsQuantity() > 0;
            if ( !found ) {
                for ( ArchiveTarget target : archive.getTarget() ) {
                    if ( "item".equals( target.mType ) && ownedItemIds.contains( target.mTypeId ) ) {
                        found = true;
                        break;
                    }
                }
            }
            if ( found ) {
                // The type is null when an archive has no target units. HashMap accepts that, so
                // such sets are grouped under the null key.
                List<LocalInventoryItemSet> typeSets = sets.get( inventorySet.getType() );
                if ( typeSets == null ) {
                    typeSets = new ArrayList<>();
                    sets.put( inventorySet.getType(), typeSets );
                }
                typeSets.add( inventorySet );
            }
        }
        return sets;
    }

    /**
     * Returns a set of integers for all the player and reserve items the user owns.
     * 
     * @return a set of ints for all the items the user owns.
     */
    private static Set<Integer> getOwnedItemIds() {
        final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        final Set<Integer> ownedItemIds = new HashSet<>();
        for ( LocalPlayerItem item : player.getPlayerItems() ) {
            ownedItemIds.add( item.getItem().mId );
        }
        for ( LocalPlayerInventoryItem localItem : player.getReservePlayerItems() ) {
            ownedItemIds.add( localItem.getItem().mId );
        }
        return ownedItemIds;
    }

    /**
     * Computes the set's state.
     */
    private void computeSetState() {
        // compute the minimum amount of all members, and count how many members have the minimum amount
        minPlayerItemCount = Integer.MAX_VALUE;
        for ( ArchiveMember member : archive.getMembers() ) {
            final int playerItemCount = getPlayerItemCount( member.mTypeId );
            if ( playerItemCount < minPlayerItemCount ) {
                minPlayerItemCount = playerItemCount;
                // A new minimum restarts the tally at this one member.
                minCountMemberCount = 1;
            } else if ( playerItemCount == minPlayerItemCount ) {
                ++minCountMemberCount;
            }
        }

        // get the type of items in the set and throw an exception if the set's items don't share the same unit type
        type = null;
        // All target units must share one type. The first one found sets it.
        for ( Item item : archive.getTargetUnits() ) {
            if ( type == null ) {
                type = item.mType;
            } else if ( !type.equals( item.mType ) ) {
                throw new IllegalArgumentException( String.format(
                	"Data error: Unit types need to be all the same. Found [%1$s, %2$s] in archive %3$s", type, item.mType, archive.getArchive().mName ) );
            }
        }
    }

    /**
     * Returns the archive data of this set.
     * 
     * @return The archive data of this set.
     */
    public LocalArchive getArchive() {
        return archive;
    }

    /**
     * Returns the set of archive members' item data.
     * 
     * @return The set of archive members' item data.
     */
    public List<Item> getMemberItems() {
        return memberItems;
    }

    /**
     * Gets the number of items that the player possesses of the specified item.
     * 
     * @param item
     *            The item.
     * @return The number of items that the player possesses of the specified item.
     */
    public int getPlayerItemCount(Item item) {
        return getPlayerItemCount( item.mId );
    }

    /**
     * Gets the number of items that the player possesses of the specified item.
     * 
     * @param itemId
     *            The item id.
     * @return The number of items that the player possesses of the specified item.
     */
    public int getPlayerItemCount(int itemId) {
        // Unowned members count as 0, so the minimum is 0 unless every member is owned.
        return ownedItemsById.containsKey( itemId ) ? ownedItemsById.get( itemId ).getQuantity() : 0;
    }

    /**
     * Gets all the items within this set that the player currently possess.
     * 
     * @return All the items within this set that the player currently possess.
     */
    public List<LocalPlayerInventoryItem> getPlayerItems() {
        // Returns a new list, so changes by callers do not touch the map.
        return new ArrayList<>( ownedItemsById.values() );
    }

    /**
     * Gets the number of distinct members of this set that the player currently possess.
     * 
     * @return The number of distinct members of this set that the player currently possess.
     */
    public int getPlayerItemsQuantity() {
        // Counts distinct owned members, not their quantities.
        return ownedItemsById.size();
    }

    /**
     * Gets this set's unit type.
     * 
     * @return This set's unit type.
     */
    public String getType() {
        return type;
    }

    /**
     * Returns # of full sets owned
     * 
     * @return 0 if player doesn't have any
     */
    public int getFullSetCount() {
        int count = 0;
        for ( LocalPlayerInventoryItem item : fullSetItems ) {
            // Sums the quantity of each owned reward item, so two copies count as two full sets.
            count += item.getQuantity();
        }

        return count;
    }

    /**
     * Returns a string that can be presented in the UI, describes how many items of the set the player completed.
     * 
     * @return Archive item set progress text
     */
    public String getSetInfoString() {
        final int size = archive.getMembers().size();
        // Members minus those at the minimum count. For example, quantities 2,0,1,0 give min 0
        // held by 2, so "2/4". Quantities 1,1,1,1 give min 1 held by 4, so "0/4".
        return String.format( "%1$s/%2$s", size - minCountMemberCount, size );
    }
}
