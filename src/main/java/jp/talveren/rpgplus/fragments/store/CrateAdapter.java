package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.data.json.PlayerFreeMysteryGroup;
import jp.talveren.rpgplus.data.json.PlayerMysteryGroupSet;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

/**
 * Store list of mystery crates, one tile per row, sorted by display order.
 */
public class CrateAdapter extends AbstractNTileAdapter<LocalMysteryGroup> {

    final StoreCratesClickListener    listener;
    private final SparseArray<PlayerMysteryGroupSet> mysteryGroupSets;
    private final SparseArray<PlayerFreeMysteryGroup> freeMysteryGroups;

    public CrateAdapter(Context context, StoreCratesClickListener listener) {

        super(context, 2130903360, 1, Orientation.VERTICAL);
        this.listener = listener;

        ActivePlayer activePlayer =  RPGPlusApplication.gameModel().mActivePlayer;

        // Snapshot of the player's sets and free groups keyed by id, taken only here. A repeated
        // id keeps the last entry, and later changes need a new adapter.
        mysteryGroupSets = new SparseArray<PlayerMysteryGroupSet>();
        for (PlayerMysteryGroupSet set : activePlayer.getPlayerMysteryGroupSets()) {
            mysteryGroupSets.put(set.mMysteryGroupSetId, set);
        }

        freeMysteryGroups = new SparseArray<PlayerFreeMysteryGroup>();
        for (PlayerFreeMysteryGroup group : activePlayer.getPlayerFreeMysteryGroups()) {
            freeMysteryGroups.put(group.mMysteryGroupId, group);
        }
    }

    private final View.OnClickListener purchaseClickListener = new CrateAdapter$1(this);

    private final View.OnClickListener resetClickListener = new CrateAdapter$2(this);

    @Override
    protected void bindViewData(int index, boolean isAsyncJobLag, View view, LocalMysteryGroup listItem) {

        CrateAdapter$CrateViewHolder holder = null;

        if (view.getTag() == null) {
            holder = new CrateAdapter$CrateViewHolder(this, view);
            view.setTag(holder);
            // Set once per tile view, so a tap on the row's root always goes to purchase.
            holder.rootView.setOnClickListener(purchaseClickListener);
        } else {
            holder = (CrateAdapter$CrateViewHolder) view.getTag();
        }

        populateLayout(holder, listItem);
        holder.group = listItem;
    }

    public void populateLayout(CrateAdapter$CrateViewHolder holder, final LocalMysteryGroup listItem) {

        MysteryGroup mysteryGroup = listItem.getMysteryGroup();

        boolean isMultiCrate = mysteryGroup.mNumberGiftsToReward > 1;

        // Populate featured items
        List<LocalMysteryGift> featuredGifts = listItem.getFeaturedMysteryGifts();
        // Cleared first because tile views are recycled; at most three gifts are added.
        holder.featuredGiftsContainer.removeAllViews();
        for (int i = 0, count = 3; i < count && i < featuredGifts.size(); i++) {
            addFeaturedGift(featuredGifts.get(i), holder.featuredGiftsContainer);
        }

        List<Rarity> possibleRarities = listItem.getPossibleRarities();

        // Update appearance for each type of crate
        if (listItem.isBoxCrate()) {
            holder.setMultiCrate(false);

            holder.purchaseButton.setVisibility(View.VISIBLE);
            // The tag lets the reset handler find this row's holder.
            holder.purchaseButton.setOnClickListener(resetClickListener);
            holder.purchaseButton.setTag(holder);

            if (isMultiCrate) {
                holder.timerText.setText(2131231223);
            } else {
                holder.timerText.setText(2131231222);
            }

        } else {
            holder.purchaseButton.setVisibility(View.INVISIBLE);
            // Cleared so that a recycled box-crate view doesn't keep the reset handler.
            holder.purchaseButton.setOnClickListener(null);

            if (isMultiCrate) {

                holder.setMultiCrate(true);
                holder.multiCrateText1.setVisibility(View.VISIBLE);
                holder.multiCrateText2.setVisibility(View.VISIBLE);
                holder.multiCrateText3.setVisibility(View.VISIBLE);
                holder.timerText.setText(mysteryGroup.mPromoText);

            } else {

                holder.setMultiCrate(false);
                if (possibleRarities.size() > 0) {
                    // Only the first possible rarity is displayed

                    Rarity rarity = possibleRarities.get(0);
                    String timerText = mysteryGroup.mPromoText;

                    // Show the rarity ratio when that rarity has a chance
                    if (listItem.getRarityPercentage(rarity) > 0 ) {
                        // The ratio text replaces the promo text only when that rarity's
                        // percentage is above zero.
                        timerText = String.format(getContext().getString(2131231221), listItem.getRatioString(rarity), rarity.mName);
                    }

                    holder.timerText.setText(timerText);
                }
            }
        }

        RarityHelper.setRarityImagesAndTexts(getContext(), holder.rarityView, listItem);

        // set crate image according to mystery group
        holder.crateImage.loadPath(AssetUtils.getItemImagePath(mysteryGroup));

        // A recycled row's countdown is detached and stopped before this group sets up its own.
        holder.timerText.setOnTimeUpListener(null);
        holder.timerText.stop();

        // Re-enabled first; only a free crate still cooling down is disabled below.
        ViewUtil.enableView(holder.rootView, true);

        if (listItem.getCost().mCostQuantity == 0) {
            // Free crate
            holder.currencyIcon.setVisibility(View.GONE);

            holder.costText.setText(2131231226);

            // With no free-crate record, the crate is usable now.
            long cratePurchaseTime = RPGPlusApplication.time().inMillis();
            PlayerFreeMysteryGroup playerFreeMysteryGroup = freeMysteryGroups.get(listItem.getMysteryGroup().mId);
            boolean canUse = true;
            if (playerFreeMysteryGroup != null) {
                // Next free time is the last update plus the period in days. A 30 day period adds
                // 2,592,000,000 ms, which is above int range, hence the long literal.
                cratePurchaseTime = playerFreeMysteryGroup.mTimeUpdated.getTime() + listItem.getMysteryGroup().mFreeRewardPeriod * 86400000L;
                // The crate is usable once that time is reached or passed.
                canUse = cratePurchaseTime <= RPGPlusApplication.time().inMillis();
            }

            if (!canUse) {
                ViewUtil.enableView(holder.rootView, canUse);
                holder.timerText.setTimeFormat(getContext().getString(2131231227));
                holder.timerText.setEndTime(cratePurchaseTime);
                holder.timerText.start(50);
                // When the countdown ends, the list rebinds and this row becomes enabled.
                holder.timerText.setOnTimeUpListener(new CrateAdapter$3(this));
            }
        } else {
            holder.costText.setText(String.valueOf(listItem.getCost().mCostQuantity));
            holder.currencyIcon.setVisibility(View.VISIBLE);
            holder.currencyIcon.setImageResource(listItem.getCurrencyImageResource());
        }

        holder.titleText.setText(mysteryGroup.mName);

        // The badge shows only when a start date is set and is not the epoch (0 ms).
        holder.newBadge.setVisibility(getStartDateVisibility(listItem));
    }

    private int getStartDateVisibility(LocalMysteryGroup listItem){
        Date startDate = listItem.getMysteryGroup().mStartDate;
        return (startDate == null || startDate.getTime() == 0) ? View.GONE : View.VISIBLE;
    }

    private void addFeaturedGift(LocalMysteryGift featuredGift, ViewGroup container) {
        // Gifts with a null type object are skipped, so a row can show fewer than three.
        Item item = (Item) featuredGift.getTypeObject();
        if (item != null) {
            View featuredGiftView = View.inflate(getContext(), 2130903078, null);
            RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) featuredGiftView.findViewById(R.id.featured_item_image);
            itemImage.loadPath(AssetUtils.getStoreItemImagePath(item.mBaseCacheKey));
            // Set image rarity
            ImageView raritySpot = (ImageView) featuredGiftView.findViewById(R.id.featured_gift_rarity_spot);
            RarityHelper.setRarityBackground(raritySpot, featuredGift.getRarity());
            container.addView(featuredGiftView);
        }
    }

    @Override
    protected void sort(List<LocalMysteryGroup> itemList) {
        // Collections.sort is stable, so groups with equal display order keep their relative
        // order.
        Collections.sort(itemList, new CrateAdapter$4(this));
    }

}
