package jp.talveren.rpgplus.fragments;

import java.util.Comparator;

import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * This sorts the items by their defense
 */
final class LocalItemInterfaceComparator$6 implements Comparator<LocalItemInterface> {
    @Override
    public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return compareByDefenseDescending(itemOne, itemTwo);
    }

    /**
     * The operands are reversed, so defenses 10 and 4 give -6 and higher defense sorts first.
     */
    public int compareByDefenseDescending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return itemTwo.getDefense() - itemOne.getDefense();
    }
}
