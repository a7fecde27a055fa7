package jp.talveren.rpgplus.fragments;

import java.util.Comparator;

import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * This sorts the items by their attack
 */
final class LocalItemInterfaceComparator$4 implements Comparator<LocalItemInterface> {
    @Override
    public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return compareByAttackDescending(itemOne, itemTwo);
    }

    /**
     * The operands are reversed, so attacks 10 and 4 give -6 and higher attack sorts first.
     */
    public int compareByAttackDescending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return itemTwo.getAttack() - itemOne.getAttack();
    }
}
