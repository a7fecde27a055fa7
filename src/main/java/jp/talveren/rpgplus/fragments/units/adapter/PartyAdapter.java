/*
 * Binds LocalPlayerItem units to vertical tiles of the unit_simple_grid_item layout, with a count
 * of 1 passed to the base adapter, using a PartyViewHolder cached in each view's tag. Each bind
 * writes the name, the rarity colour, the enhance level, the evolution image, the stats, the skill
 * text, the faction icon and the portrait. It then puts a RemoveFromPartyListener on the tile
 * root, built from this adapter, the context and the bound item.
 */
package jp.talveren.rpgplus.fragments.units.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.EventDispatcher;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

import unnamed.PartyViewHolder;
import unnamed.RemoveFromPartyListener;

public class PartyAdapter extends AbstractNTileAdapter<LocalPlayerItem> {
    private static final String TAG = PartyAdapter.class.getSimpleName();

    private final EventDispatcher eventDispatcher;
    private final FragmentManager fragmentManager;

    /**
     * These static accessors give code outside the class the private dispatcher and the log tag.
     * The dispatcher needs a PartyAdapter reference, and the tag needs only the class.
     */
    public static EventDispatcher getEventDispatcher(PartyAdapter partyAdapter) {
        return partyAdapter.eventDispatcher;
    }

    public static String getLogTag() {
        return TAG;
    }

    public PartyAdapter(Context context, EventDispatcher listener, FragmentManager fragmentManager) {
        super(context, R.layout.unit_simple_grid_item, 1, Orientation.VERTICAL);
        eventDispatcher = listener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void sort(List<LocalPlayerItem> itemList) {
        //No sorting for this Adapter.
    }

    /**
     * data and data.mItem are used without null checks, so every position must hold a unit that
     * has an item.
     */
    @Override
    protected void bindViewData(int index, boolean isAysncJobLag, View view, LocalPlayerItem data) {
        PartyViewHolder viewHolder;
        // The holder lookups run once per inflated view. A recycled view reuses the holder kept in
        // its tag.
        if (view.getTag() == null) {
            viewHolder = new PartyViewHolder(this, null);
            viewHolder.rootView = view.findViewById(R.id.unitGridViewTwoRoot);
            viewHolder.nameText = (TextView) view.findViewById(R.id.unitTileName);
            viewHolder.levelText = (TextView) view.findViewById(R.id.itemTitleTwo);
            viewHolder.costText = (TextView) view.findViewById(R.id.levelProgress);
            viewHolder.iconView = (RPGPlusAsyncImageView) view.findViewById(R.id.unitTileIcon);
            viewHolder.typeIcon = (ImageView) view.findViewById(R.id.unitTileType);
            viewHolder.hpText = (TextView) view.findViewById(R.id.unitTileHealth);
            viewHolder.attackText = (TextView) view.findViewById(R.id.unitTileAttack);
            viewHolder.defenseText = (TextView) view.findViewById(R.id.unitTileDefense);
            viewHolder.speedText = (TextView) view.findViewById(R.id.unitTileBonus);
            viewHolder.rarityIcon = (ImageView) view.findViewById(R.id.unitTileIntelligence);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PartyViewHolder) view.getTag();
        }

        // nameText is given the string resource id for the faction description. levelText shows
        // the item's display name, and the next line colours it by rarity.
        viewHolder.nameText.setText(data.getFactionDescriptionResource());
        viewHolder.levelText.setText(data.mItem.mDisplayName);
        RarityHelper.updateColorByRarity(this.getContext(), data.mItem.mRarity, viewHolder.levelText);
        // The unit_party_view_rarity string serves as a format pattern, and the enhance level
        // string is its argument.
        viewHolder.costText.setText(String.format(getContext().getString(R.string.unit_party_view_rarity), data.getEnhanceLevelString()));

        viewHolder.typeIcon.setImageResource(data.getEvolutionImageResource());
        viewHolder.hpText.setText("Evolve: " + data.mItem.mEvolutionTier);
        viewHolder.attackText.setText(String.valueOf(data.getAttack()));
        viewHolder.defenseText.setText(String.valueOf(data.getDefense()));
        viewHolder.speedText.setText(data.getSkillDisplayText());

        // Set the unit's faction icon
        viewHolder.rarityIcon.setImageResource(data.getFactionIconResource());

        String assetPath = AssetUtils.getItemImagePath(data.mItem, true);
        viewHolder.iconView.loadPath(assetPath, index, isAysncJobLag);
        // A new listener is made on every bind, so a recycled tile acts on the item it shows now,
        // not the one it showed before.
        viewHolder.rootView.setOnClickListener(new RemoveFromPartyListener(this, getContext(), data));
    }
}
