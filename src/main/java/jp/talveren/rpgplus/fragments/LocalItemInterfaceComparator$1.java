package jp.talveren.rpgplus.fragments;

import java.util.Comparator;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.models.LocalItemInterface;

/**
 * This sorts the items by their rarity
 */
final class LocalItemInterfaceComparator$1 implements Comparator<LocalItemInterface> {
    @Override
    public int compare(LocalItemInterface itemOne, LocalItemInterface itemTwo) {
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
        Rarity rarityOne = RPGPlusApplication.database().getCachedRarityById(itemOne.getItem().mRarity);

        return rarityOne.mRarityValue - rarityTwo.mRarityValue;
    }
}
