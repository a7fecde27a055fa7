package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.inventory.CratesAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Holder for the views associated with each crate.
 */
public class CratesViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final CratesAdapter adapter;

    /**
     * Private constructor, takes the adapter.
     */
    private CratesViewHolder(CratesAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter.
     */
    public CratesViewHolder(CratesAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The name of the crate.
     */
    public TextView nameText;

    /**
     * The price of the crate.
     */
    public TextView priceText;

    /**
     * The quantity of the crate in the players inventory.
     */
    public TextView quantityText;

    /**
     * The image for the crate.
     */
    public RPGPlusAsyncImageView iconImage;

    /**
     * A view to represent the entire row.
     */
    public View rowView;
}
