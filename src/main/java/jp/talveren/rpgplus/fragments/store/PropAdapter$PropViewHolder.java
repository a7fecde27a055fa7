package jp.talveren.rpgplus.fragments.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class PropAdapter$PropViewHolder
{
    PropAdapter.PropListItem item;
    RPGPlusAsyncImageView image;
    TextView costText;
    ImageView icon;
    TextView nameText;
    View root;

    final PropAdapter adapter;

    /**
     * The name and image ids differ from the money-building layout, while the cost icon and value
     * ids are shared. All lookups go through root.
     */
    public PropAdapter$PropViewHolder(PropAdapter adapter, View view)
    {
        this.adapter = adapter;
        this.root = view.findViewById(R.id.store_building_grid_item);

        this.nameText = ((TextView)this.root.findViewById(R.id.store_prop_item_name));
        this.image = ((RPGPlusAsyncImageView)this.root.findViewById(R.id.store_prop_item_image));

        this.icon =  (ImageView) root.findViewById(R.id.tempCostIcon);
        this.costText = (TextView) root.findViewById(R.id.tempCostValue);

    }
}
