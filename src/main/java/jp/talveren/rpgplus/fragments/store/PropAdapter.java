/*
 * Binds store props into a grid of tiles showing each prop's name, image and price. bindViewData
 * creates or reuses a holder kept in the view's tag, resets and then applies enabled state by the
 * item's list index, and bindHolder fills in name, image and cost. Taps reach the
 * StoreBuildingsClickListener passed at construction through a TileClickListener created for each
 * new holder.
 */
package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

public class PropAdapter extends AbstractNTileAdapter<PropAdapter.PropListItem> {
    @SuppressWarnings("hiding")
    public static final String TAG = PropAdapter.class.getSimpleName();

    final StoreBuildingsClickListener clickListener;

    /**
     * Fixed at construction. applyEnabledState compares tiles against half of this value.
     */
    private final int enabledIndex;

    /**
     * Together with disableTo, forms an inclusive range of list indexes whose whole tile is
     * disabled.
     */
    private final int disableFrom;
    private final int disableTo;
    public View mBarracksButton;

    public PropAdapter(Context context, int disableFrom, int disableTo, int enabledSpot, StoreBuildingsClickListener list) {
        super(context, R.layout.store_fragment_grid_prop_item, 2, Orientation.VERTICAL);
        this.clickListener = list;
        this.disableFrom = disableFrom;
        this.disableTo = disableTo;
        enabledIndex = enabledSpot;
    }

    private void applyEnabledState(View v, int position) {
        // The outer view and the inner grid item are both enabled first, so a recycled tile never
        // keeps a disabled state from its previous item.
        ViewUtil.enableView(v, true);
        ViewUtil.enableView(v.findViewById(R.id.store_building_grid_item), true);
        // The inner item is disabled where the list index equals enabledIndex / 2 under integer
        // division, so an enabledIndex of 4 or 5 both match index 2. A negative enabledIndex skips
        // this test, and a tile matched here is not also checked against the range.
        if (position == enabledIndex/2 && enabledIndex >= 0) {
            View viewToDisable = v.findViewById(R.id.store_building_grid_item);
            ViewUtil.enableView(viewToDisable, false);
        }
        else if (position >= disableFrom && position <= disableTo) {
            // With disableFrom 3 and disableTo 5, tiles at indexes 3, 4 and 5 get their whole view
            // disabled.
            ViewUtil.enableView(v, false);
        }
    }

    @Override
    protected void bindViewData(int position, boolean recycledView, View view, PropListItem item) {
        PropViewHolder holder;
        if (view.getTag() == null) {
            holder = new PropViewHolder(this, view);
            view.setTag(holder);
            // A new listener is created for each fresh view; recycled views keep the one set here.
            holder.root.setOnClickListener(new TileClickListener(this));
        } else {
            holder = (PropViewHolder) view.getTag();
        }
        // List index, not position, drives enabled state. indexOf matches by identity because
        // PropListItem does not override equals.
        applyEnabledState(view, getList().indexOf(item));
        bindHolder(position, holder, item);
        holder.item = item;
    }

    /**
     * Assign data to the given view holder
     */
    private void bindHolder(int position, PropViewHolder holder, PropListItem item) {
        Prop prop = item.propItem;

        holder.nameText.setText(prop.mName);
        holder.image.loadPath(AssetUtils.getStorePropImagePath(item.propItem.mBaseCacheKey), position, false);
        
        // A positive hard cost wins and is shown with the cash icon. Otherwise the soft cost is
        // shown as stored, with no bonus applied.
        if (prop.mHardCurrencyCost > 0) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_cash));
            holder.costText.setText(FormatUtil.formatNumberToLocalCurrency(prop.mHardCurrencyCost));
        }
        else {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_money));
            holder.costText.setText(FormatUtil.formatNumberToLocalCurrency(prop.mSoftCurrencyCost));
        }

    }

    @Override
    protected void sort(List<PropListItem> list) {
    }

    /**
     * Wraps one Prop row; bindHolder dereferences propItem, so it must be set before binding.
     */
    public static class PropListItem {
        public Prop propItem;
    }

    /**
     * Forwards the tapped root view to onPropItemClick.
     */
    static class TileClickListener
            implements View.OnClickListener
    {
        TileClickListener(PropAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View targetView) {
            adapter.clickListener.onPropItemClick(targetView);
        }

        final PropAdapter adapter;
    }

    /**
     * Child views are looked up under the grid item root. The cost views use the same ids as the
     * building tile layout.
     */
    public static class PropViewHolder
    {
        PropAdapter.PropListItem item;
        RPGPlusAsyncImageView image;
        TextView costText;
        ImageView icon;
        TextView nameText;
        View root;

        final PropAdapter adapter;

        public PropViewHolder(PropAdapter adapter, View view)
        {
            this.adapter = adapter;
            this.root = view.findViewById(R.id.store_building_grid_item);

            this.nameText = ((TextView)this.root.findViewById(R.id.store_prop_item_name));
            this.image = ((RPGPlusAsyncImageView)this.root.findViewById(R.id.store_prop_item_image));

            this.icon =  (ImageView) root.findViewById(R.id.tempCostIcon);
            this.costText = (TextView) root.findViewById(R.id.tempCostValue);

        }
    }
}
