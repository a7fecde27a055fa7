package unnamed;

import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.inventory.SpecialAdapter;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Used to cache view elements for each row.
 */
public class SpecialViewHolder {
    /**
     * The adapter that created this holder. It is never reassigned.
     */
    final SpecialAdapter adapter;

    /**
     * Creates a holder for the given adapter.
     */
    private SpecialViewHolder(SpecialAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The marker argument is ignored. This overload only delegates to the private constructor with
     * the adapter.
     */
    public SpecialViewHolder(SpecialAdapter adapter, Object accessMarker) {
        this(adapter);
    }

    /**
     * The name of the item.
     */
    public TextView nameText;

    /**
     * The description of the item.
     */
    public TextView descriptionText;

    /**
     * The icon's of the item.
     */
    public RPGPlusAsyncImageView iconImage;

    /**
     * The button the player uses to consume this item.
     */
    public Button useButton;
}
