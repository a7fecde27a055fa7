/*
 * Adapter for the single row of chosen food units; a tap goes to onSelectedItemClick.
 */
package jp.talveren.rpgplus.fragments.enhance.adapters;

import android.content.Context;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListClickInterface;

/**
 * Units chosen as food for the base unit, one row; a tap takes the unit out again.
 */
public class EnhanceSelectedItemAdapter extends EnhanceItemAdapter {

    public EnhanceSelectedItemAdapter(Context context, boolean showSelectedCount, EnhanceListClickInterface listener) {
        // One tile row.
        super(context, 1, showSelectedCount, listener);
    }

    @Override
    void onItemClick(EnhanceItem data) {
        // Reports the tapped tile's item.
        listener.onSelectedItemClick(data);
    }
}
