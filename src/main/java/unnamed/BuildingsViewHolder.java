package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.inventory.BuildingsAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Used to cache view elements for each row.
 */
public class BuildingsViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final BuildingsAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private BuildingsViewHolder(BuildingsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor, so
     * every holder keeps its adapter and row views.
     */
    public BuildingsViewHolder(BuildingsAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The name of the item.
     */
    public TextView nameText;

    /**
     * The price of the item.
     */
    public TextView priceText;

    /**
     * The quantity in the players inventory.
     */
    public TextView countText;

    /**
     * The description of the item.
     */
    public TextView descriptionText;

    /**
     * The level of the item.
     */
    public TextView levelText;

    /**
     * The icon's of the item.
     */
    public RPGPlusAsyncImageView iconImage;

    /**
     * The image representing the buildings type.
     */
    public ImageView typeImage;

    /**
     * The full row.
     */
    public View rowView;
}
