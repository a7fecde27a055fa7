package jp.talveren.rpgplus.fragments;

import java.util.Comparator;

import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * This sorts the items by their defense
 */
final class LocalItemInterfaceComparator$5 implements Comparator<LocalItemInterface> {
    @Override
    public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return compareByDefenseAscending(itemOne, itemTwo);
    }

    /**
     * Lower defense sorts first; defenses 10 and 4 give 6, which places itemTwo ahead of itemOne.
     */
    public int compareByDefenseAscending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return itemOne.getDefense() - itemTwo.getDefense();
    }
}
