/*
 * Actions the enhance child fragments pass up to the enhance tab, including the gold cost of an
 * enhance.
 */
package jp.talveren.rpgplus.fragments.enhance.interfaces;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;

/**
 * Implemented by the enhance tab, the parent of the enhance child fragments, which pass the
 * player's actions up to it.
 */
public interface EnhanceListInterface {
    void onUnitItemClick(EnhanceItem data);

    void onSelectedItemClick(EnhanceItem data);

    void onBaseUnitRemoved();

    void onRemoveAllSelected();

    void onAutoSelect();

    void onEnhance(int goldCost);
}
