/*
 * Summarizes the items won from a crate. newInstance keeps only items whose type has an alliance
 * description and returns null when none remain. onCreateView picks one of two layouts by count.
 * Fewer than three items each get an inflated view in a plain container. Three or more go to a
 * horizontal tile list fed by UnitAdapter, with a row of the crate's gift previews shown beside
 * it. In both modes the info buttons that open CrateInfoDialog are wired and then hidden.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.MysteryGroupUtil;
import jp.talveren.rpgplus.utils.UnitViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.UnitViewHolder;

/**
 * Dialog summarizing the units obtained from a crate.
 */
public class CrateSummaryDialog extends RPGPlusDialogFragment {

    private static final String TAG = CrateSummaryDialog.class.getSimpleName();
    /**
     * These are the filtered items, set only through newInstance, so null means the dialog was
     * built some other way.
     */
    private List<Item> items;

    /**
     * Used only in container mode, with fewer than three items; it stays null otherwise.
     */
    private LinearLayout unitsContainer;
    /**
     * Shown only in list mode; it is hidden when there are fewer than three items.
     */
    private LinearLayout giftContainer;

    /**
     * Set only in list mode, with three or more items; it stays null in container mode.
     */
    private HorizontalListView unitList;
    private UnitAdapter unitAdapter;

    /**
     * The crate the items came from, queried per item for gift previews in list mode.
     */
    private LocalMysteryGroup crate;



    private void setContents(final List<Item> items, final LocalMysteryGroup crate) {
        this.items = items;
        this.crate = crate;
    }

    /**
     * Callers must handle a null result. For example, with types [A, X, A] where X has no table
     * entry, two items are kept and the dialog later uses container mode; with only X-type items
     * it returns null.
     */
    public static final CrateSummaryDialog newInstance(final List<Item> items, final LocalMysteryGroup crate) {
        List<Item> filteredItems = new ArrayList<Item>();
        for (Item i : items) {
            // The adapter later reads the same table for faction text, so every kept item has an
            // entry to show.
            if (LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.containsKey(i.mType)) {
                filteredItems.add(i);
            }
        }


        if (filteredItems.size() > 0) {
            CrateSummaryDialog csd = new CrateSummaryDialog();
            csd.setContents(filteredItems, crate);

            return csd;
        } else {
        	return null;
        }

    }

    private void addMysteryGiftPreview(final Item item, final LayoutInflater inflater) {

        // The gift is matched by the item's id; an item with no matching gift adds no preview.
        LocalMysteryGift giftItem = crate.getMysteryGiftForTypeId(item.mId);

        if (giftItem != null) {
            View giftView = MysteryGroupUtil.createMysteryGiftPreviewView(inflater, giftItem, giftContainer);
            giftContainer.addView(giftView);
        }
    }

    private void buildContent(final LayoutInflater inflater) {

        // This threshold must match the one in onCreateView. Each branch uses a field set only by
        // the matching branch there (unitsContainer or unitAdapter), so a mismatch would
        // dereference null.
        if (items.size() < 3) {
            for (final Item item : items) {
                final View view = MysteryGroupUtil.createLessUnitsView(inflater, item, unitsContainer);
                View infoButton = view.findViewById(R.id.unit_grid_info);
                // The button is hidden, so the listener below only fires if the visibility is
                // changed later.
                infoButton.setVisibility(View.GONE);
                infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the bare Item in a LocalPlayerItem with a fresh PlayerItem,
                        // because CrateInfoDialog takes a player item.
                        LocalPlayerItem playerUnit = new LocalPlayerItem(new PlayerItem(), item);
                        CrateInfoDialog dialog = CrateInfoDialog.newInstance(playerUnit);
                        // Showing it through the child fragment manager nests the info dialog
                        // inside this one.
                        dialog.show(getChildFragmentManager(),"flipDetail");
                    }
                });
                unitsContainer.addView(view);
            }

        } else {
            for (final Item item : items) {

                // Previews are added in item order, at most one per item.
                addMysteryGiftPreview(item, inflater);


            }
            // The adapter receives the full filtered list; each tile is filled in bindViewData.
            unitAdapter.setList(items);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Items are missing when the dialog was not made by newInstance; returning null with no
        // view after dismissing shows nothing.
        if (items == null) {
            dismiss();
            return null;
        }
        View ret = inflater.inflate(2130903352, container, false);


        giftContainer = (LinearLayout) ret.findViewById(R.id.gift_container);

        // For example, two items use the vertical container, while three or more use the
        // horizontal list.
        if (items.size() < 3) {
            unitsContainer = (LinearLayout) ret.findViewById(R.id.multi_unit_container);
            ret.findViewById(R.id.multi_unit_container).setVisibility(View.VISIBLE);
            ret.findViewById(R.id.unit_summary_horizontal_list).setVisibility(View.GONE);
            giftContainer.setVisibility(View.GONE);

        } else {
            unitList = (HorizontalListView) ret.findViewById(R.id.unit_summary_horizontal_list);
            ret.findViewById(R.id.unit_summary_horizontal_list).setVisibility(View.VISIBLE);
            ret.findViewById(R.id.multi_unit_container).setVisibility(View.GONE);
            giftContainer.setVisibility(View.VISIBLE);
            // The adapter must exist before buildContent, which calls setList on it in this mode.
            unitAdapter = new UnitAdapter(getContext());
            unitList.setAdapter(unitAdapter);
        }

        buildContent(inflater);

        return ret;
    }

    @Override
    public void dismiss() {
        // This runs on every dismissal, including the early one in onCreateView when items are
        // missing.
        RPGPlusApplication.controller().getTutorial().deactivate(14, this);
        super.dismiss();
    }

    public class UnitAdapter extends AbstractNTileAdapter<Item> {

        public UnitAdapter(Context context) {
            super(context, 2130903087, 1, Orientation.VERTICAL);
        }

        @Override
        protected void bindViewData(int position, boolean scrollingLag, View tileView, final Item item) {
            // The holder is cached in the tile's tag, so the view lookups happen once per tile
            // view and recycled tiles reuse them.
            UnitViewHolder holder = (UnitViewHolder) tileView.getTag();
            if (holder == null) {
                holder = new UnitViewHolder(this, null);
                tileView.setTag(holder);
                holder.factionText = (TextView) tileView.findViewById(R.id.unit_grid_faction);
                holder.nameText = (TextView) tileView.findViewById(R.id.unit_grid_name);
                holder.image = (RPGPlusAsyncImageView) tileView.findViewById(R.id.unit_grid_image);
                holder.attackText = (TextView) tileView.findViewById(R.id.a_unit_attack);
                holder.defenseText = (TextView) tileView.findViewById(R.id.a_unit_defense);
                holder.consumeText = (TextView) tileView.findViewById(R.id.unit_grid_ap_amount_textview);
                holder.factionImage = (ImageView) tileView.findViewById(R.id.alliance_image);
                holder.infoButton = (ImageView) tileView.findViewById(R.id.unit_grid_info);
            }

            // Every item here has a table entry, because newInstance kept only those.
            holder.factionText.setText(LocalPlayerItem.ALLIANCE_DESCRIPTION_TABLE.get(item.mType));

            holder.nameText.setText(item.mDisplayName);
            RarityHelper.setRarityTextColor(holder.nameText, RPGPlusApplication.database().getCachedRarityById(item.mRarity));

            holder.image.loadPath(AssetUtils.getItemImagePath(item), position, scrollingLag);

            holder.attackText.setText(String.valueOf(item.mAttack));
            holder.defenseText.setText(String.valueOf(item.mDefense));
            holder.consumeText.setText(String.valueOf(item.mConsumeDescription));
            holder.factionImage.setImageResource(UnitViewUtil.getFactionIconResource(item));

            // The listener is replaced on each bind, so a recycled tile opens the item it
            // currently shows, not the one it first held.
            holder.infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalPlayerItem playerUnit = new LocalPlayerItem(new PlayerItem(), item);
                    CrateInfoDialog dialog = CrateInfoDialog.newInstance(playerUnit);
                    dialog.show(CrateSummaryDialog.this.getChildFragmentManager(),"flipDetail");
                }
            });

            holder.infoButton.setVisibility(View.GONE);

        }

        @Override
        protected void sort(List<Item> list) {
            //Do nothing
        }

    }

}
