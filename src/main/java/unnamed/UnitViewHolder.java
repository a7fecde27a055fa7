/*
 * Groups the views of one unit row in the list driven by CrateSummaryDialog.UnitAdapter: name,
 * value, rarity, count, price, faction, attack, defense and consume texts, two async image views,
 * and badge, frame, faction and info image views. It also keeps the adapter passed at
 * construction. Nothing here assigns the view fields, so whoever builds the row sets them directly
 * on the holder.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.dialogs.store.CrateSummaryDialog;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class UnitViewHolder {
    public TextView nameText;
    public TextView valueText;
    public TextView rarityText;
    public TextView countText;
    public TextView priceText;
    public RPGPlusAsyncImageView iconView;
    public ImageView badgeView;
    public ImageView frameView;
    public TextView factionText;
    public RPGPlusAsyncImageView image;
    public TextView attackText;
    public TextView defenseText;
    public TextView consumeText;
    public ImageView factionImage;
    public ImageView infoButton;

    final CrateSummaryDialog.UnitAdapter adapter;

    private UnitViewHolder(CrateSummaryDialog.UnitAdapter adapter) {
        this.adapter = adapter;
    }

    // Access constructor; the second argument is not used.
    public UnitViewHolder(CrateSummaryDialog.UnitAdapter adapter, Object accessTag) {
        this(adapter);
    }
}
