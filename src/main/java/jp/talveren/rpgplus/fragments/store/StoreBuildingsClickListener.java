/*
 * Splits store tile taps three ways: money buildings, boost buildings and props. Each handler gets
 * the tapped view and reads the holder from its tag.
 */
package jp.talveren.rpgplus.fragments.store;

import android.view.View;

/**
 * Told when a tile of the store's building and prop lists is tapped. The view's tag is the
 * tile's view holder.
 */
public interface StoreBuildingsClickListener {
    void onMoneyBuildingItemClick(View v);

    void onBoostBuildingItemClick(View v);

    void onPropItemClick(View v);
}
