package jp.talveren.rpgplus.fragments.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Caches one tile's child views. All lookups start from the store_building_grid_item child, so the
 * layout must contain that id. A missing child id leaves its field null.
 */
public class MoneyBuildingAdapter$MoneyBuildingViewHolder
{
    /**
     * Assigned after each bind, so it holds the item the tile currently shows.
     */
    MoneyBuildingAdapter.MoneyBuildingListItem item;
    RPGPlusAsyncImageView image;
    TextView nameText;
    TextView timeLabel;
    TextView timeText;
    View root;
    ImageView outputIcon;
    TextView outputLabel;
    TextView outputValue;
    TextView costText;
    ImageView costIcon;

    final MoneyBuildingAdapter adapter;

    public MoneyBuildingAdapter$MoneyBuildingViewHolder(MoneyBuildingAdapter adapter, View view)
    {
        this.adapter = adapter;
        this.root = view.findViewById(R.id.store_building_grid_item);
        this.nameText = ((TextView)this.root.findViewById(R.id.storeItemName));
        this.image = ((RPGPlusAsyncImageView)this.root.findViewById(R.id.storeItemImage));
        this.outputLabel = ((TextView)this.root.findViewById(R.id.store_money_building_output_label));
        this.outputIcon = ((ImageView)this.root.findViewById(R.id.store_money_building_output_icon));
        this.outputValue = ((TextView)this.root.findViewById(R.id.store_money_building_output_value));

        this.costIcon = ((ImageView)this.root.findViewById(R.id.tempCostIcon));
        this.costText = ((TextView)this.root.findViewById(R.id.tempCostValue));

        this.timeText = ((TextView)this.root.findViewById(R.id.store_money_building_output_duration_value));
        this.timeLabel = ((TextView)this.root.findViewById(R.id.store_money_building_output_duration_label));
    }
}
