/*
 * Binds money-producing store buildings into a grid of tiles, each showing a building's name,
 * image, output per cycle, cycle length and price. bindViewData creates or reuses a view holder
 * kept in the view's tag and sets the tile's enabled state from the item's list index. bindHolder
 * then fills the views from the Building row and from the active player's level, clan size and
 * bonuses. Taps on any tile go through one shared TileClickListener to the
 * StoreBuildingsClickListener given at construction, and an optional MoneyBuildingAdapterListener
 * is told after each tile is bound.
 */
package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.os.Handler;
import android.util.FloatMath;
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

public class MoneyBuildingAdapter extends AbstractNTileAdapter<MoneyBuildingAdapter.MoneyBuildingListItem> {
    @SuppressWarnings("hiding")
    public static final String TAG = MoneyBuildingAdapter.class.getSimpleName();

    /**
     * Package-private so the static nested TileClickListener can reach it through its adapter
     * reference.
     */
    final StoreBuildingsClickListener clickListener;
    /**
     * List index of the one tile to enable. A value of -1 or lower turns the enable pass off
     * entirely, so each tile keeps whatever enabled state it already had.
     */
    private int enabledIndex;
    private final int disableFrom;
    private final int disableTo;
    private MoneyBuildingAdapterListener adapterListener;
    /**
     * Root of the tile most recently bound to a building named Supply Depot (case ignored). It
     * stays null until such a tile is bound.
     */
    public View mTutorialBuildingButton;

    /** Set a listener to receive events of interest. */
    public void setMoneyBuildingAdapterListener(MoneyBuildingAdapterListener listener) {
        adapterListener = listener;
    }

    /**
     * enabledSpot becomes the initial enabled index, which setEnable can replace later.
     */
    public MoneyBuildingAdapter(Context context, int disableFrom, int disableTo, int enabledSpot, StoreBuildingsClickListener list) {
        super(context, R.layout.store_fragment_grid_item, 2, Orientation.VERTICAL);
        clickListener = list;
        this.disableFrom = disableFrom;
        this.disableTo = disableTo;
        this.enabledIndex = enabledSpot;
    }

    /**
     * position is the item's index in the full list. This method enables the tile at the enabled
     * index and disables every other tile.
     */
    private void applyEnabledState(View v, int position) {
        // With enabledIndex at 5, the tile at list index 5 is enabled and the tile at index 4 is
        // disabled. The state is set on the inner grid item, not on the outer view.
        if (enabledIndex > -1) {
            View viewToDisable = v.findViewById(R.id.store_building_grid_item);
            ViewUtil.enableView(viewToDisable, position == enabledIndex);
        }
    }

    public void setEnable(int index) {
        // Only affects tiles bound after this call. Views already on screen keep their state until
        // they are rebound.
        this.enabledIndex = index;
    }

    @SuppressWarnings("boxing")
    @Override
    protected void bindViewData(int position, boolean recycledView, View view, MoneyBuildingListItem item) {
        MoneyBuildingViewHolder holder;
        // A fresh view has no tag, so the holder is built and the click listener attached once per
        // inflated view. Recycled views reuse both.
        if (view.getTag() == null) {
            holder = new MoneyBuildingViewHolder(this, view);
            view.setTag(holder);
            holder.root.setOnClickListener(itemClickHandler);
        } else {
            holder = (MoneyBuildingViewHolder) view.getTag();
        }
        // Uses the item's index in the full list rather than position. indexOf compares with
        // equals, which MoneyBuildingListItem does not override, so only the exact instance
        // matches. An item not in the list yields -1, and its tile is disabled whenever enablement
        // is active.
        applyEnabledState(view, getList().indexOf(item));
        bindHolder(position, holder, item);
        // Stored after binding so the holder records which item the tile now shows.
        holder.item = item;

        // Called last so the listener sees a fully bound tile.
        if (adapterListener != null) {
            adapterListener.onViewInitialized(position, view);
        }
    }

    /**
     * Assign data to the given view holder
     */
    private void bindHolder(int position, MoneyBuildingViewHolder holder, MoneyBuildingListItem mbitem) {
        // Player state is read on every bind, so a level or clan change shows up as tiles are
        // rebound.
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        Building building = mbitem.building;
        holder.nameText.setText(building.mName);
        if (building.mName.equalsIgnoreCase("Supply Depot")) {
            mTutorialBuildingButton = holder.root;
        }
        holder.image.loadPath(AssetUtils.getStoreBuildingImagePath(mbitem.building.mBaseCacheKey), position, false);

        // Lock state, output and duration
        if (player.getLevel() < building.mUnlockLevel) {
            // The branches are tested in order, level lock first and clan size second. A building
            // locked by both therefore shows the level message, which replaces the building name.
            holder.nameText.setText("Unlocked at Level " + building.mUnlockLevel);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.appBackground));
            holder.outputLabel.setVisibility(View.VISIBLE);
            holder.outputIcon.setVisibility(View.VISIBLE);
            holder.outputValue.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeLabel.setVisibility(View.VISIBLE);

            // Output is the base quantity after the output bonus, cast to int so a fraction is
            // dropped; for example, 12.9 shows as 12.
            float boostedQty =
                    RPGPlusApplication.gameModel().mActivePlayer.applyBonus(
                            LocalPlayerBonusMap.HOOD_BUILDINGS_INCREASE_OUTPUT, null, null, null, building.mBaseOutputQty);
            holder.outputValue.setText(FormatUtil.formatNumberToLocalCurrency((int)boostedQty));

            // if less than one then use minutes
            if (building.mBaseHoursToOutput < 1) {
                // Sub-hour cycles are shown in minutes: 0.25 hours gives floor(15.0 + 0.1) = 15.
                // The added 0.1 keeps a float product such as 29.99 from flooring to 29.
                int minutesToOutput = (int) FloatMath.floor(60.0f * building.mBaseHoursToOutput + 0.1f);
                holder.timeText.setText(minutesToOutput + " minutes");
            }
            else {
                // The cast truncates, so 1.5 hours is shown as 1 hours.
                holder.timeText.setText((int) (building.mBaseHoursToOutput)+ " hours");
            }
        }
        else if (player.getClanSize() < building.mMinClanSize) {
            // Reached only when the level requirement is met but the player has fewer allies than
            // required. The output and duration views are set to GONE here, so the other branches
            // must make them VISIBLE again on recycled tiles.
            holder.nameText.setText("Needs " + building.mMinClanSize + " Allies");
            holder.outputLabel.setVisibility(View.GONE);
            holder.outputIcon.setVisibility(View.GONE);
            holder.outputValue.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            holder.timeLabel.setVisibility(View.GONE);
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.neutral));
        }
        else if (player.getLevel() >= building.mUnlockLevel) {

            // This level test always holds once the first branch is skipped, so every building
            // that meets both level and clan size lands here.
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.neutral));

            // Re-shown explicitly because a recycled tile may still carry GONE from the clan-size
            // branch.
            holder.outputLabel.setVisibility(View.VISIBLE);
            holder.outputIcon.setVisibility(View.VISIBLE);
            holder.outputValue.setVisibility(View.VISIBLE);

            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeLabel.setVisibility(View.VISIBLE);


            float boostedQty =
                    RPGPlusApplication.gameModel().mActivePlayer.applyBonus(
                            LocalPlayerBonusMap.HOOD_BUILDINGS_INCREASE_OUTPUT, null, null, null, building.mBaseOutputQty);
            holder.outputValue.setText(FormatUtil.formatNumberToLocalCurrency((int)boostedQty));

            // If less than one then use minutes.
            if (building.mBaseHoursToOutput < 1) {
                int minutesToOutput = (int) FloatMath.floor(60.0f * building.mBaseHoursToOutput + 0.1f);
                holder.timeText.setText(minutesToOutput + " minutes");
            }
            else {
                holder.timeText.setText((int) (building.mBaseHoursToOutput) + " hours");
            }
        }

        // Cost
        if (building.mHardCurrencyCost > 0) {
            // A positive hard-currency cost takes precedence and is shown unchanged with the cash
            // icon. Otherwise the soft cost is reduced by the player's building cost bonus and
            // truncated to int.
            holder.costText.setText(FormatUtil.formatNumberToLocalCurrency(building.mHardCurrencyCost));
            holder.costText.invalidate();
            holder.costIcon.setImageResource(R.drawable.icon_cash);
        }
        else {
            holder.costText.setText(FormatUtil.formatNumberToLocalCurrency((int) RPGPlusApplication.gameModel().mActivePlayer.applyBuildingBonus(LocalPlayerBonusMap.BUILDING_COST_REDUCTION, building.mSoftCurrencyCost)));
            holder.costText.invalidate();
            holder.costIcon.setImageResource(R.drawable.icon_money);
        }
        
        // Center the name text horizontally after a short delay.
        new Handler().postDelayed(new CenterNameRunnable(this, holder), 100);

    }

    /**
     * No reordering is done here; items keep the order they were supplied in.
     */
    @Override
    protected void sort(List<MoneyBuildingListItem> list) {
    }

    /* Delegate user click interaction to the listener. */
    private final View.OnClickListener itemClickHandler = new TileClickListener(this);

    /**
     * Wraps one Building row. bindHolder dereferences building, so it must be set before the item
     * is bound.
     */
    public static class MoneyBuildingListItem {
        public Building building;
    }

    /**
     * Called after each tile bind with the adapter position and the outer tile view.
     */
    public interface MoneyBuildingAdapterListener {
        void onViewInitialized(int position, View view);
    }

    /**
     * Posted by bindHolder with a 100 ms delay to centre the name text horizontally. It holds the
     * holder, so it acts on whichever item that view shows when it runs.
     */
    static class CenterNameRunnable implements Runnable {
        final MoneyBuildingAdapter adapter;
        final MoneyBuildingViewHolder holder;

        CenterNameRunnable(MoneyBuildingAdapter adapter, MoneyBuildingViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void run() {
            this.holder.nameText.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * A single instance is shared by every tile. It passes the tapped root view, not the item, to
     * onMoneyBuildingItemClick.
     */
    static class TileClickListener
            implements View.OnClickListener
    {
        final MoneyBuildingAdapter adapter;

        TileClickListener(MoneyBuildingAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View targetView)
        {
            this.adapter.clickListener.onMoneyBuildingItemClick(targetView);
        }
    }

    /**
     * Caches the tile's child views, all found under the store_building_grid_item root rather than
     * the outer view, so each lookup happens once per inflated view.
     */
    public static class MoneyBuildingViewHolder
    {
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

        public MoneyBuildingViewHolder(MoneyBuildingAdapter adapter, View view)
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
}
