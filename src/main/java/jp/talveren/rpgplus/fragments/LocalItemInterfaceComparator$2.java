package jp.talveren.rpgplus.fragments;

import java.util.Comparator;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * This sorts the items by their rarity
 */
final class LocalItemInterfaceComparator$2 implements Comparator<LocalItemInterface> {
    @Override
    public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        return compareByRarityDescending(itemOne, itemTwo);
    }

    /**
     * The operands are reversed from the ascending comparator, so values 2 and 5 give 3 and higher
     * rarity sorts first.
     */
    public int compareByRarityDescending(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
        Rarity rarityTwo = RPGPlusApplication.database().getCachedRarityById(itemTwo.getItem().mRarity);
        Rarity rarityOne = RPGPlusApplication.database().getCachedRarityById(itemOne.getItem().mRarity);

        return rarityTwo.mRarityValue - rarityOne.mRarityValue;
    }
}
