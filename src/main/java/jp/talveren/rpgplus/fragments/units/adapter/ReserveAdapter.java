/*
 * Fills the complex unit tile for each LocalPlayerInventoryItem from data.getItem(), and turns the
 * tile's two buttons into inventory events sent through the dispatcher given at construction.
 * Every bind rewrites the stats, the title, the rarity colour, the enhance and evolution views,
 * the portrait, the skill text and the faction icon, and it relabels the select button as a swap
 * action. sortList runs the adapter's sort on the current list and then refreshes the grid.
 */
package jp.talveren.rpgplus.fragments.units.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.EventDispatcher;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.fragments.units.UnitTileViewHolder;
import jp.talveren.rpgplus.fragments.units.event.InventoryItemInfoEvent;
import jp.talveren.rpgplus.fragments.units.event.InventoryItemSelectEvent;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.StringUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

/**
 * Adapts list of LocalPlayerInventoryItems to be displayed in Reserve tab as gridView with two units per row.
 *
 */
public class ReserveAdapter extends AbstractNTileAdapter<LocalPlayerInventoryItem> {
    /**
     * Receives the select and info events from every tile. It is set once, in the constructor.
     */
    final EventDispatcher eventDispatcher;
    private static final String TAG = ReserveAdapter.class.getSimpleName();

    public ReserveAdapter(Context context, EventDispatcher parent) {
        super(context, R.layout.unit_grid_complex_item, 2, Orientation.VERTICAL);
        eventDispatcher = parent;
    }

    @Override
    protected void sort(List<LocalPlayerInventoryItem> itemList) {
    }

    @Override
    protected void bindViewData(final int index, boolean asyncJobLag, View view, final LocalPlayerInventoryItem data) {
        UnitTileViewHolder holder;
        // The holder is cached in the view's tag, so the findViewById calls run only for a newly
        // inflated view.
        if (view.getTag() == null) {
            holder = new UnitTileViewHolder();
            holder.title = (TextView) view.findViewById(R.id.itemTitleTwo);
            holder.infoButton = (ImageButton) view.findViewById(R.id.itemInfoTwo);
            holder.selectButton = (Button) view.findViewById(R.id.addToMainDeck);
            holder.bonusText = (TextView) view.findViewById(R.id.unitTileBonus);
            holder.attack = (TextView) view.findViewById(R.id.unitTileAttack);
            holder.defense = (TextView) view.findViewById(R.id.unitTileDefense);
            holder.levelProgress = (TextView) view.findViewById(R.id.levelProgress);
            holder.evolutionProgress = (ImageView) view.findViewById(R.id.itemEvolutionLevel);
            holder.icon = (RPGPlusAsyncImageView) view.findViewById(R.id.unitTileIcon);
            holder.factionIcon = (ImageView) view.findViewById(R.id.unitTileIntelligence);
            view.setTag(holder);
        } else {
            holder = (UnitTileViewHolder) view.getTag();
        }

        // Attack and defense are read straight from the item's mAttack and mDefense fields, not
        // through getters on the inventory entry.
        holder.attack.setText(String.valueOf(data.getItem().mAttack));
        holder.defense.setText(String.valueOf(data.getItem().mDefense));
        holder.title.setText(data.getItem().mDisplayName);
        RarityHelper.updateColorByRarity(this.getContext(), data.getItem().mRarity, holder.title);
        holder.levelProgress.setText(data.getEnhanceLevelString());
        holder.evolutionProgress.setImageResource(data.getEvolutionImageResource());
        holder.icon.loadPath(AssetUtils.getItemImagePath(data.getItem(), true), index, asyncJobLag);
        holder.bonusText.setText(StringUtil.checkValue(data.getSkillDisplayText()));
        holder.factionIcon.setImageResource(data.getFactionIconResource());
        // The label and the white text colour are set on every bind, so a recycled tile always
        // shows the swap label whatever styling it had before.
        holder.selectButton.setText(getContext().getString(R.string.swap));
        holder.selectButton.setTextColor(getContext().getResources().getColor(R.color.white));

        // These plain click listeners are replaced on every bind, so each button dispatches an
        // event for the entry bound now. The select event carries no success or failure callback,
        // unlike MainDeckAdapter's ItemSelectEvent.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDispatcher.dispatchEvent(new InventoryItemSelectEvent(data));
            }
        });

        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDispatcher.dispatchEvent(new InventoryItemInfoEvent(data));
            }
        });

    }

    /**
     * The list is sorted in place before the notify call, so the redraw sees the sorted order.
     * Since this class's sort leaves the list unchanged, the call currently amounts to a refresh
     * of the grid.
     */
    public void sortList() {
        sort(getList());
        notifyDataSetChanged();
    }
}
