/*
 * Binds each EnhanceItem to a tile and reuses a view holder stored in the view's tag. One shared
 * click listener reads the holder from the tapped view and passes the bound item to the subclass's
 * onItemClick. The subclasses forward that to a different EnhanceListClickInterface method. Enable
 * state comes from two flags read on every bind.
 */
package jp.talveren.rpgplus.fragments.enhance.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListClickInterface;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

/**
 * Tiles of enhance units, one tile per unit type with the number of units it stands for. Items
 * can be disabled as a whole or all but one, and a tap reports the bound item.
 */
public abstract class EnhanceItemAdapter extends AbstractNTileAdapter<EnhanceItem> {
    /**
     * Subclasses call it from onItemClick.
     */
    final EnhanceListClickInterface listener;
    /**
     * true shows how many units of a tile are selected, false how many remain selectable.
     */
    private final boolean showSelectedCount;
    /**
     * When true, it overrides enabledOnlyIndex.
     */
    private boolean allDisabled = false;
    /**
     * -1 means no single-item restriction; any other value keeps only that position enabled.
     */
    private int enabledOnlyIndex = -1;

    /**
     * Shared by every tile. It reads the item from the holder's mData, so a recycled tile reports
     * the item it was last bound to.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClick(((EnhanceItemViewHolder) v.getTag()).mData);
        }
    };

    /**
     * Views are looked up once per inflated tile; mData changes on every bind.
     */
    static class EnhanceItemViewHolder {
        final View mItem;
        final TextView mTitle, mAttack, mDefense, mLevel, mBonus, mCount;
        final RPGPlusAsyncImageView mImage;
        final ImageView mEvolution, mTypeIcon;
        EnhanceItem mData;

        EnhanceItemViewHolder(View view) {
            mItem = view.findViewById(R.id.reward);
            mTitle = (TextView) view.findViewById(R.id.potion_name_text);
            mImage = (RPGPlusAsyncImageView) view.findViewById(R.id.unit_imageview);
            mAttack = (TextView) view.findViewById(R.id.unit_attack_text);
            mDefense = (TextView) view.findViewById(R.id.unit_defense_text);
            mLevel = (TextView) view.findViewById(R.id.unit_enhance_level_text);
            mEvolution = (ImageView) view.findViewById(R.id.phase_image);
            mBonus = (TextView) view.findViewById(R.id.unit_bonus_text);
            mTypeIcon = (ImageView) view.findViewById(R.id.potion_type_icon);
            mCount = (TextView) view.findViewById(R.id.count);
        }
    }

    /**
     * rows and vertical orientation go to the tile adapter; the subclasses pass 1 and 2.
     */
    EnhanceItemAdapter(Context context, int rows, boolean showSelectedCount, EnhanceListClickInterface listener) {
        super(context, R.layout.enhance_units_item, rows, Orientation.VERTICAL);
        this.showSelectedCount = showSelectedCount;
        this.listener = listener;
    }

    /**
     * Tells the listener about a tapped tile.
     */
    abstract void onItemClick(EnhanceItem data);

    /**
     * Flags are read only in bindViewData, so they take effect when tiles are bound again.
     */
    public void disableAll() {
        // enabledOnlyIndex is left as it is.
        allDisabled = true;
    }

    public void enableAll() {
        allDisabled = false;
        // Clears both restrictions.
        enabledOnlyIndex = -1;
    }

    public void enableViewOnly(int position) {
        // Has no visible effect while allDisabled is set.
        enabledOnlyIndex = position;
    }

    @Override
    protected void bindViewData(int position, boolean lag, View convertView, EnhanceItem item) {
        EnhanceItemViewHolder holder;
        // A missing tag marks a freshly inflated view, so the holder and click listener are set up
        // only once.
        if (convertView.getTag() == null) {
            holder = new EnhanceItemViewHolder(convertView);
            convertView.setTag(holder);
            // The click handler receives mItem, not convertView, so mItem needs the holder too.
            holder.mItem.setTag(holder);
            holder.mItem.setOnClickListener(itemClickListener);
        } else {
            holder = (EnhanceItemViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(item.getItem().mDisplayName);
        // The title colour follows the item's rarity id.
        RarityHelper.updateColorByRarity(getContext(), item.getItem().mRarity, holder.mTitle);
        holder.mAttack.setText(String.valueOf(item.getAttack()));
        holder.mDefense.setText(String.valueOf(item.getDefense()));
        // position and lag go to loadPath along with the image path.
        holder.mImage.loadPath(AssetUtils.getItemImagePath(item.getItem(), true), position, lag);
        holder.mLevel.setText(mContext.getString(R.string.enhance_level_colon) + item.getEnhanceLevelString());
        holder.mEvolution.setImageResource(item.getEvolutionImageResource());
        holder.mBonus.setText(item.getSkillDisplayText());
        holder.mTypeIcon.setImageResource(item.getFactionIconResource());
        // With 2 selected and 5 remaining, the tile shows "x2" when showSelectedCount is true and
        // "x5" otherwise.
        holder.mCount.setText("x" + (showSelectedCount ? item.getSelectedSize() : item.getRemainSize()));
        // Set on every bind so a click reports the item now shown.
        holder.mData = item;
        // With enabledOnlyIndex 2, position 2 is enabled and position 0 disabled. With -1, every
        // tile is enabled unless allDisabled is set.
        ViewUtil.enableView(convertView, !allDisabled && (enabledOnlyIndex < 0 || position == enabledOnlyIndex));
    }

    /**
     * Order is left to the model.
     */
    @Override
    protected void sort(List<EnhanceItem> data) {
    }
}
