package jp.talveren.rpgplus.fragments;

import java.util.Comparator;

import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * This sorts the items by their attack
 */
final class LocalItemInterfaceComparator$3 implements Comparator<LocalItemInterface> {
    @Override
    public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return compareByAttackAscending(itemOne, itemTwo);
    }

    /**
     * Lower attack sorts first; attacks 10 and 4 give 6, which places itemTwo ahead of itemOne.
     */
    public int compareByAttackAscending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return itemOne.getAttack() - itemTwo.getAttack();
    }
}
