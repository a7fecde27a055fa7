/*
 * Adapter for the two-row unit list; a tap goes to onUnitItemClick.
 */
package jp.talveren.rpgplus.fragments.enhance.adapters;

import android.content.Context;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListClickInterface;

/**
 * Units that can be picked as base unit or as food, two tiles per column.
 */
public class EnhanceUnitsItemAdapter extends EnhanceItemAdapter {

    public EnhanceUnitsItemAdapter(Context context, boolean showSelectedCount, EnhanceListClickInterface listener) {
        // Two tile rows.
        super(context, 2, showSelectedCount, listener);
    }

    @Override
    void onItemClick(EnhanceItem data) {
        // Reports the tapped tile's item.
        listener.onUnitItemClick(data);
    }
}
