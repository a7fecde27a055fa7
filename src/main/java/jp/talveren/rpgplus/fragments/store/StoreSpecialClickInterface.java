/*
 * One handler that receives the tapped view of a special-tab consumable.
 */
package jp.talveren.rpgplus.fragments.store;

import android.view.View;

/**
 * Told when a consumable of the store's special tab is tapped.
 */
public interface StoreSpecialClickInterface {
    void onSpecialPurchaseClick(View v);
}
