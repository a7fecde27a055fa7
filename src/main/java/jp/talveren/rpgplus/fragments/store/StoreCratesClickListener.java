/*
 * Two handlers, purchase and reset, each getting the tapped button and reading the crate's holder
 * from its tag.
 */
package jp.talveren.rpgplus.fragments.store;

import android.view.View;

/**
 * Told when a crate's buy or reset button is tapped. The view's tag is the crate's view holder.
 */
public interface StoreCratesClickListener {
    void onCratePurchaseClick(View v);

    void onCrateResetClick(View v);
}
