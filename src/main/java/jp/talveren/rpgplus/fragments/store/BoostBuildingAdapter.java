/*
 * Fills a vertical tile list of store buildings from a layout given by resource id. bindViewData
 * reuses a view holder kept in the view's tag, or creates one and hooks its click to the listener.
 * It then sets the enabled state from the item's position in the list and fills name, description,
 * cost and image. Lock state depends on the player's level. Cost uses hard currency as-is, or soft
 * currency after the player's cost-reduction bonus. A delayed runnable centres the name text 100
 * ms after each bind.
 */
package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

public class BoostBuildingAdapter extends AbstractNTileAdapter<BoostBuildingAdapter.BoostBuildingListItem> {
    /**
     * disableFrom and disableTo bound an inclusive range of positions whose whole tile is
     * disabled.
     */
    private final int disableFrom;
    private final int disableTo;
    /**
     * Halved, it selects the one position whose building view is disabled; a negative value turns
     * this off.
     */
    private final int enabledIndex;
    final StoreBuildingsClickListener listener;
    public View mBarracksButton;

    public BoostBuildingAdapter(Context context, int emptyLobbyIndexFrom, int emptyLobbyIndexTo, int notMetRequiredIndex, StoreBuildingsClickListener listener) {
        super(context, 2130903351, 2, Orientation.VERTICAL);
        this.listener = listener;
        this.disableFrom = emptyLobbyIndexFrom;
        this.disableTo = emptyLobbyIndexTo;
        this.enabledIndex = notMetRequiredIndex;
    }

    /**
     * Both views are re-enabled first so a recycled view does not keep an earlier disabled state.
     */
    private void applyDisabledState(View view, int pos) {
        ViewUtil.enableView(view, true);
        ViewUtil.enableView(view.findViewById(R.id.building), true);
        // Example: enabledIndex 5 gives 5 / 2 = 2, so position 2 has only its building disabled.
        // This check wins over the range. The >= 0 test matters because -1 / 2 is 0 in Java and
        // would otherwise hit position 0.
        if (pos == enabledIndex / 2 && enabledIndex >= 0) {
            ViewUtil.enableView(view.findViewById(R.id.building), false);
        } else if (pos >= disableFrom && pos <= disableTo) {
            ViewUtil.enableView(view, false);
        }
    }

    @Override
    protected void bindViewData(int pos, boolean isScrolling, View view, BoostBuildingListItem item) {
        BoostBuildingViewHolder holder = null;

        if (view.getTag() == null) {
            holder = new BoostBuildingViewHolder(this, view);
            view.setTag(holder);

            // The click listener is attached only when a holder is first created; reused views
            // keep it.
            holder.rootView.setOnClickListener(new TileClickListener(this));
        } else {
            holder = (BoostBuildingViewHolder) view.getTag();
        }

        // Apply inactive state to the correct views here
        applyDisabledState(view, getList().indexOf(item));

        // Filling uses the adapter's pos. The disabled state above used the item's index in
        // getList(), which indexOf takes from the first equal entry.
        populateHolder(pos, holder, item);

        // Stored on the holder, which sits in the view's tag, so code holding the view can reach
        // its building.
        holder.item = item;
    }

    private void populateHolder(int pos, BoostBuildingViewHolder holder, BoostBuildingListItem item) {

        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        Building building = item.building;

        // A locked building shows its unlock level in place of its name, for example level 4
        // against unlock level 6 shows "Unlocked at Level 6".
        if (player.getLevel() < building.mUnlockLevel) {
            holder.nameText.setText("Unlocked at Level " + building.mUnlockLevel);
            holder.nameText.setTextColor(mContext.getResources().getColor(2131361823));
            holder.descriptionText.setText(building.mDescription);

        } else {
            holder.nameText.setText(building.mName);
            holder.descriptionText.setText(building.mDescription);
            holder.nameText.setTextColor(mContext.getResources().getColor(2131361824));

        }

        // A positive hard-currency cost is shown as-is with its icon. Otherwise the soft cost is
        // shown after the player's cost-reduction bonus, cut to an int by the cast.
        if (building.mHardCurrencyCost > 0) {
            holder.currencyIcon.setImageResource(2130837832);
            holder.costText.setText(FormatUtil.formatNumberToLocalCurrency((building.mHardCurrencyCost)));
        } else {
            holder.currencyIcon.setImageResource(2130837836);
            holder.costText.setText(FormatUtil.formatNumberToLocalCurrency((int) RPGPlusApplication.gameModel().mActivePlayer
                    .applyBuildingBonus(LocalPlayerBonusMap.BUILDING_COST_REDUCTION, building.mSoftCurrencyCost)));
        }

        holder.buildingImage.loadPath(AssetUtils.getStoreBuildingImagePath(item.building.mBaseCacheKey), pos, false);

        // Posts through a new Handler on the binding thread's looper, with one new runnable for
        // every bind.
        new Handler().postDelayed(new CenterNameRunnable(this, holder), 100);
    }

    /**
     * Leaves the list in the given order, which the position-based disabled ranges depend on.
     */
    @Override
    protected void sort(List<BoostBuildingListItem> itemList) {
    }

    public static class BoostBuildingListItem {
        public Building building;
    }

    static class TileClickListener implements android.view.View.OnClickListener {
        final BoostBuildingAdapter adapter;

        TileClickListener(BoostBuildingAdapter boostbuildingadapter) {
            this.adapter = boostbuildingadapter;
        }

        @Override
        public void onClick(View view) {
            adapter.listener.onBoostBuildingItemClick(view);
        }
    }

    static class CenterNameRunnable
            implements Runnable {
        final BoostBuildingAdapter adapter;
        final BoostBuildingViewHolder holder;

        CenterNameRunnable(BoostBuildingAdapter boostbuildingadapter
                , BoostBuildingViewHolder boostbuildingviewholder) {
            this.adapter = boostbuildingadapter;
            this.holder = boostbuildingviewholder;
        }

        @Override
        public void run() {
            holder.nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Looks up the tile's views once by id under rootView and keeps them for reuse.
     */
    public static class BoostBuildingViewHolder {
        final BoostBuildingAdapter adapter;
        View rootView;
        TextView nameText;
        RPGPlusAsyncImageView buildingImage;
        ImageView currencyIcon;
        TextView costText;
        TextView descriptionText;
        BoostBuildingAdapter.BoostBuildingListItem item;

        public BoostBuildingViewHolder(BoostBuildingAdapter boostbuildingadapter
                , View view) {
            this.adapter = boostbuildingadapter;
            rootView = view.findViewById(2131427338);
            nameText = (TextView) rootView.findViewById(2131427998);
            buildingImage = (RPGPlusAsyncImageView) rootView.findViewById(2131427999);
            currencyIcon = (ImageView) rootView.findViewById(2131428594);
            costText = (TextView) rootView.findViewById(2131428595);
            descriptionText = (TextView) rootView.findViewById(2131428593);
        }
    }
}
