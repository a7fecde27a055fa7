/*
 * Each public entry point takes a different item list type and forwards it to one generic sort.
 * That sort asks getComparator for a comparator matching the sort type and direction. Any
 * sortOrder other than 1 means descending, so 0, 2 and -1 all put the highest value first. A null
 * list or an unknown sort type leaves the list untouched. The rarity comparators look up each
 * item's Rarity row in the application database cache on every comparison. The attack and defense
 * comparators read values straight from the item.
 */
package jp.talveren.rpgplus.fragments;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerItem;

/**
 * Sorts unit lists in place. Sort type 0 is rarity, 1 attack and 2 defense; any other type leaves
 * the list as it is. Sort order 0 puts the highest value first, 1 the lowest.
 */
public final class LocalItemInterfaceComparator {

    /**
     * Only static helpers; no instances.
     */
    private LocalItemInterfaceComparator() {
    }

    /**
     * Sorts the list in place.
     */
    public static void sortLocalPlayerItemList(List<LocalPlayerItem> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    public static void sortLocalPlayerInventoryItem(List<LocalPlayerInventoryItem> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    public static void sortEnhanceList(List<EnhanceItem> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    /**
     * Used for lists already typed as the interface.
     */
    public static void sortList(List<LocalItemInterface> list, int sortType, int sortOrder) {
        sort(list, sortType, sortOrder);
    }

    /**
     * The bound lets a list of any LocalItemInterface subtype be sorted with one
     * Comparator<LocalItemInterface>.
     */
    private static <T extends LocalItemInterface> void sort(List<T> list, int sortType, int sortOrder) {
        // Only sortOrder 1 is ascending.
        Comparator<LocalItemInterface> comparator = getComparator(sortType, sortOrder == 1);
        // A null comparator comes from an unknown sortType.
        if (list != null && comparator != null) {
            // Collections.sort is stable, so items with equal values keep their order from before
            // the sort.
            Collections.sort(list, comparator);
        }
    }

    /**
     * Type 0 is rarity, 1 attack and 2 defense. Each has one comparator class per direction.
     */
    private static Comparator<LocalItemInterface> getComparator(int sortType, boolean ascending) {
        switch (sortType) {
            case 0:
                return ascending ? new RarityAscendingComparator() : new RarityDescendingComparator();
            case 1:
                return ascending ? new AttackAscendingComparator() : new AttackDescendingComparator();
            case 2:
                return ascending ? new DefenseAscendingComparator() : new DefenseDescendingComparator();
            default:
                return null;
        }
    }

    /**
     * This sorts the items by their rarity
     */
    static final class RarityAscendingComparator implements Comparator<LocalItemInterface> {
        @Override
        public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Each comparison costs two database cache lookups.
            return compareByRarityAscending(itemOne, itemTwo);
        }

        /**
         * Negative when itemOne has the lower rarity value, so lower rarity sorts first; values 2 and
         * 5 give -3.
         */
        public int compareByRarityAscending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Each item's mRarity is an id that is resolved to its cached Rarity row before the values
            // are compared.
            Rarity rarityTwo = RPGPlusApplication.database().getCachedRarityById(itemTwo.getItem().mRarity);
            // Items of the same rarity id resolve to the same row and compare as 0.
            Rarity rarityOne = RPGPlusApplication.database().getCachedRarityById(itemOne.getItem().mRarity);

            // Rows with equal mRarityValue compare as 0 even when their ids differ.
            return rarityOne.mRarityValue - rarityTwo.mRarityValue;
        }
    }

    /**
     * This sorts the items by their rarity
     */
    static final class RarityDescendingComparator implements Comparator<LocalItemInterface> {
        @Override
        public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Uses the same cached lookups as the ascending comparator, with the subtraction
            // reversed.
            return compareByRarityDescending(itemOne, itemTwo);
        }

        /**
         * The operands are reversed from the ascending comparator, so values 2 and 5 give 3 and higher
         * rarity sorts first.
         */
        public int compareByRarityDescending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // The lookup order does not affect the result; only the subtraction decides the
            // direction.
            Rarity rarityTwo = RPGPlusApplication.database().getCachedRarityById(itemTwo.getItem().mRarity);
            Rarity rarityOne = RPGPlusApplication.database().getCachedRarityById(itemOne.getItem().mRarity);

            return rarityTwo.mRarityValue - rarityOne.mRarityValue;
        }
    }

    /**
     * This sorts the items by their attack
     */
    static final class AttackAscendingComparator implements Comparator<LocalItemInterface> {
        @Override
        public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Only getAttack is compared; defense and rarity play no part.
            return compareByAttackAscending(itemOne, itemTwo);
        }

        /**
         * Lower attack sorts first; attacks 10 and 4 give 6, which places itemTwo ahead of itemOne.
         */
        public int compareByAttackAscending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Equal attack gives 0, so the stable sort keeps the earlier order for ties.
            return itemOne.getAttack() - itemTwo.getAttack();
        }
    }

    /**
     * This sorts the items by their attack
     */
    static final class AttackDescendingComparator implements Comparator<LocalItemInterface> {
        @Override
        public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Only getAttack is compared.
            return compareByAttackDescending(itemOne, itemTwo);
        }

        /**
         * The operands are reversed, so attacks 10 and 4 give -6 and higher attack sorts first.
         */
        public int compareByAttackDescending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            return itemTwo.getAttack() - itemOne.getAttack();
        }
    }

    /**
     * This sorts the items by their defense
     */
    static final class DefenseAscendingComparator implements Comparator<LocalItemInterface> {
        @Override
        public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Only getDefense is compared; attack and rarity play no part.
            return compareByDefenseAscending(itemOne, itemTwo);
        }

        /**
         * Lower defense sorts first; defenses 10 and 4 give 6, which places itemTwo ahead of itemOne.
         */
        public int compareByDefenseAscending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Equal defense gives 0, so tied items keep their prior order.
            return itemOne.getDefense() - itemTwo.getDefense();
        }
    }

    /**
     * This sorts the items by their defense
     */
    static final class DefenseDescendingComparator implements Comparator<LocalItemInterface> {
        @Override
        public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            // Only getDefense is compared.
            return compareByDefenseDescending(itemOne, itemTwo);
        }

        /**
         * The operands are reversed, so defenses 10 and 4 give -6 and higher defense sorts first.
         */
        public int compareByDefenseDescending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
            return itemTwo.getDefense() - itemOne.getDefense();
        }
    }
}
