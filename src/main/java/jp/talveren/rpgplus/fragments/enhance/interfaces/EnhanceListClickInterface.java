/*
 * Tap callbacks from the two enhance unit adapters.
 */
package jp.talveren.rpgplus.fragments.enhance.interfaces;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;

/**
 * Told when a tile of the enhance unit lists is tapped.
 */
public interface EnhanceListClickInterface {
    void onUnitItemClick(EnhanceItem data);

    void onSelectedItemClick(EnhanceItem data);
}
