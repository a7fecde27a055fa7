package unnamed;

import android.widget.TextView;

import jp.talveren.rpgplus.fragments.inventory.InventoryItemsAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Used to cache view elements for each row.
 */
public class InventoryItemsViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final InventoryItemsAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private InventoryItemsViewHolder(InventoryItemsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter.
     */
    public InventoryItemsViewHolder(InventoryItemsAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The name of the equip.
     */
    public TextView nameText;

    /**
     * The price of the equip.
     */
    public TextView priceText;

    /**
     * The quantity in the players inventory.
     */
    public TextView countText;

    /**
     * The level of the equip.
     */
    public TextView levelText;

    /**
     * The icon's of the equip.
     */
    public RPGPlusAsyncImageView iconImage;
}
