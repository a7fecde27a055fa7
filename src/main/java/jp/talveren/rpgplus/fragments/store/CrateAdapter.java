/*
 * Builds the store's crate list, one tile per mystery group, sorted by ascending display order.
 * The constructor indexes the player's group sets and free groups by id. bindViewData reuses a
 * holder kept in the view's tag and calls populateLayout. That method fills featured gifts, the
 * type-specific button and text, rarity, image, cost, a cooldown timer for free crates and a new
 * badge. Tile clicks go to the purchase handler and the box-crate button goes to the reset
 * handler. An expired cooldown rebinds every tile through notifyDataSetChanged.
 */
package jp.talveren.rpgplus.fragments.store;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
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
import jp.talveren.uilib.text.TimerTextView;

public class CrateAdapter extends AbstractNTileAdapter<LocalMysteryGroup> {

    final StoreCratesClickListener    listener;
    private final SparseArray<PlayerMysteryGroupSet> mysteryGroupSets;
    private final SparseArray<PlayerFreeMysteryGroup> freeMysteryGroups;

    public CrateAdapter(Context context, StoreCratesClickListener listener) {

        super(context, 2130903360, 1, Orientation.VERTICAL);
        this.listener = listener;

        ActivePlayer activePlayer =  RPGPlusApplication.gameModel().mActivePlayer;

        mysteryGroupSets = new SparseArray<PlayerMysteryGroupSet>();
        for (PlayerMysteryGroupSet set : activePlayer.getPlayerMysteryGroupSets()) {
            mysteryGroupSets.put(set.mMysteryGroupSetId, set);
        }

        // Built once per adapter, keyed by mystery group id; populateLayout reads it to find when
        // a free crate was last taken.
        freeMysteryGroups = new SparseArray<PlayerFreeMysteryGroup>();
        for (PlayerFreeMysteryGroup group : activePlayer.getPlayerFreeMysteryGroups()) {
            freeMysteryGroups.put(group.mMysteryGroupId, group);
        }
    }

    /**
     * One listener is shared by all tiles; the view passed to the callback identifies the tile.
     */
    private final View.OnClickListener purchaseClickListener = new PurchaseClickListener(this);

    private final View.OnClickListener resetClickListener = new ResetClickListener(this);

    @Override
    protected void bindViewData(int index, boolean isAsyncJobLag, View view, LocalMysteryGroup listItem) {

        CrateViewHolder holder = null;

        if (view.getTag() == null) {
            holder = new CrateViewHolder(this, view);
            view.setTag(holder);
            // The purchase listener is attached only when a holder is first created.
            holder.rootView.setOnClickListener(purchaseClickListener);
        } else {
            holder = (CrateViewHolder) view.getTag();
        }

        populateLayout(holder, listItem);
        holder.group = listItem;
    }

    public void populateLayout(CrateViewHolder holder, final LocalMysteryGroup listItem) {

        MysteryGroup mysteryGroup = listItem.getMysteryGroup();

        // For example, a group rewarding 3 gifts counts as a multi-crate; 1 gift does not.
        boolean isMultiCrate = mysteryGroup.mNumberGiftsToReward > 1;

        // Populate featured items
        List<LocalMysteryGift> featuredGifts = listItem.getFeaturedMysteryGifts();
        // Old gift views are removed first because the container may come from a recycled tile. At
        // most three gifts are added, and fewer if the list is shorter or a gift has no type
        // object.
        holder.featuredGiftsContainer.removeAllViews();
        for (int i = 0, count = 3; i < count && i < featuredGifts.size(); i++) {
            addFeaturedGift(featuredGifts.get(i), holder.featuredGiftsContainer);
        }

        List<Rarity> possibleRarities = listItem.getPossibleRarities();

        // Update appearance for each type of crate
        if (listItem.isBoxCrate()) {
            // Box crates show the reset button; its tag carries the holder for the reset handler.
            holder.setMultiCrate(false);

            holder.purchaseButton.setVisibility(View.VISIBLE);
            holder.purchaseButton.setOnClickListener(resetClickListener);
            holder.purchaseButton.setTag(holder);

            if (isMultiCrate) {
                holder.timerText.setText(2131231223);
            } else {
                holder.timerText.setText(2131231222);
            }

        } else {
            // Other crates hide the button but keep its space, and drop its listener so a recycled
            // tile cannot fire a reset.
            holder.purchaseButton.setVisibility(View.INVISIBLE);
            holder.purchaseButton.setOnClickListener(null);

            if (isMultiCrate) {

                holder.setMultiCrate(true);
                holder.multiCrateText1.setVisibility(View.VISIBLE);
                holder.multiCrateText2.setVisibility(View.VISIBLE);
                holder.multiCrateText3.setVisibility(View.VISIBLE);
                holder.timerText.setText(mysteryGroup.mPromoText);

            } else {

                holder.setMultiCrate(false);
                // With no possible rarities the timer text is not set in this branch.
                if (possibleRarities.size() > 0) {
                    // Only the first possible rarity is displayed

                    Rarity rarity = possibleRarities.get(0);
                    String timerText = mysteryGroup.mPromoText;

                    // Show the rarity ratio when that rarity has a chance
                    if (listItem.getRarityPercentage(rarity) > 0 ) {
                        // The formatted ratio and rarity name replace the promo text only when
                        // that rarity's percentage is above zero.
                        timerText = String.format(getContext().getString(2131231221), listItem.getRatioString(rarity), rarity.mName);
                    }

                    holder.timerText.setText(timerText);
                }
            }
        }

        RarityHelper.setRarityImagesAndTexts(getContext(), holder.rarityView, listItem);

        // set crate image according to mystery group
        holder.crateImage.loadPath(AssetUtils.getItemImagePath(mysteryGroup));

        // Stops any countdown and listener left by an earlier binding of this view before deciding
        // whether a new one is needed.
        holder.timerText.setOnTimeUpListener(null);
        holder.timerText.stop();

        // Enabled by default; only a free crate on cooldown turns it off below.
        ViewUtil.enableView(holder.rootView, true);

        // A cost quantity of 0 marks a free crate, which hides the currency icon.
        if (listItem.getCost().mCostQuantity == 0) {
            // Free crate
            holder.currencyIcon.setVisibility(View.GONE);

            holder.costText.setText(2131231226);

            // With no free-crate record the crate counts as usable now.
            long cratePurchaseTime = RPGPlusApplication.time().inMillis();
            PlayerFreeMysteryGroup playerFreeMysteryGroup = freeMysteryGroups.get(listItem.getMysteryGroup().mId);
            boolean canUse = true;
            if (playerFreeMysteryGroup != null) {
                // Next free time is the last update plus the period in days times 86,400,000 ms;
                // for a one-day period, an update at time T gives T + 86,400,000. The long literal
                // keeps the product from overflowing int.
                cratePurchaseTime = playerFreeMysteryGroup.mTimeUpdated.getTime() + listItem.getMysteryGroup().mFreeRewardPeriod * 86400000L;
                canUse = cratePurchaseTime <= RPGPlusApplication.time().inMillis();
            }

            // On cooldown the tile is disabled and the timer counts toward the next free time;
            // when it runs out, the listener rebinds every tile.
            if (!canUse) {
                ViewUtil.enableView(holder.rootView, canUse);
                holder.timerText.setTimeFormat(getContext().getString(2131231227));
                holder.timerText.setEndTime(cratePurchaseTime);
                holder.timerText.start(50);
                holder.timerText.setOnTimeUpListener(new FreeCrateTimeUpListener(this));
            }
        } else {
            // Paid crates show the quantity with the currency icon chosen by the group.
            holder.costText.setText(String.valueOf(listItem.getCost().mCostQuantity));
            holder.currencyIcon.setVisibility(View.VISIBLE);
            holder.currencyIcon.setImageResource(listItem.getCurrencyImageResource());
        }

        holder.titleText.setText(mysteryGroup.mName);

        // The new badge shows only for groups with a real start date.
        holder.newBadge.setVisibility(getStartDateVisibility(listItem));
    }

    /**
     * A null date or one at epoch 0 both count as no start date and give GONE.
     */
    private int getStartDateVisibility(LocalMysteryGroup listItem){
        Date startDate = listItem.getMysteryGroup().mStartDate;
        return (startDate == null || startDate.getTime() == 0) ? View.GONE : View.VISIBLE;
    }

    /**
     * The gift's type object is cast to Item, and a null object adds nothing. Each remaining gift
     * gets an inflated view with its store image and a rarity background.
     */
    private void addFeaturedGift(LocalMysteryGift featuredGift, ViewGroup container) {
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

    /**
     * Sorts in place by ascending display order before display.
     */
    @Override
    protected void sort(List<LocalMysteryGroup> itemList) {
        Collections.sort(itemList, new DisplayOrderComparator(this));
    }

    static class PurchaseClickListener implements View.OnClickListener {

        final CrateAdapter crateadapter;

        PurchaseClickListener(CrateAdapter crateadapter) {
            this.crateadapter = crateadapter;
        }

        @Override
        public void onClick(View v) {
            crateadapter.listener.onCratePurchaseClick(v);
        }
    }

    /**
     * Receives the reset button, whose tag is the tile's CrateViewHolder.
     */
    static class ResetClickListener implements View.OnClickListener {

        final CrateAdapter crateadapter;

        ResetClickListener(CrateAdapter crateadapter) {
            this.crateadapter = crateadapter;
        }

        @Override
        public void onClick(View v) {
            crateadapter.listener.onCrateResetClick(v);
        }
    }

    static class FreeCrateTimeUpListener
            implements TimerTextView.OnTimeUpListener {
        final CrateAdapter adapter;

        FreeCrateTimeUpListener(CrateAdapter crateadapter) {
            this.adapter = crateadapter;
        }

        @Override
        public void onTimeUp() {
            // Rebinding runs populateLayout again, which re-checks the cooldown and re-enables the
            // tile once it is over.
            adapter.notifyDataSetChanged();
        }
    }

    static class DisplayOrderComparator
            implements Comparator<jp.talveren.rpgplus.models.LocalMysteryGroup> {
        final CrateAdapter adapter;

        DisplayOrderComparator(CrateAdapter crateadapter) {
            this.adapter = crateadapter;
        }

        @Override
        public int compare(LocalMysteryGroup lhs, LocalMysteryGroup rhs) {
            return compareDisplayOrder(lhs, rhs);
        }

        /**
         * Compares the two different {@link LocalMysteryGroup} items display order.
         *
         * @param group1 LocalMysteryGroup 1
         * @param group2 LocalMysteryGroup 2
         * @return the integer difference between group1 display order and group2
         * display order
         */
        public int compareDisplayOrder(LocalMysteryGroup group1, LocalMysteryGroup group2) {
            // For example, display orders 3 and 7 give -4, so the first group sorts ahead of the
            // second.
            return group1.getMysteryGroup().mDisplayOrder - group2.getMysteryGroup().mDisplayOrder;
        }
    }

    /**
     * Holds a tile's views, found once by id under rootView, plus the group last bound to it.
     */
    public static class CrateViewHolder {
        final CrateAdapter adapter;
        View rootView;
        TextView titleText;
        ImageButton purchaseButton;
        RPGPlusAsyncImageView crateImage;
        ImageView currencyIcon;
        TextView costText;
        ImageView newBadge;
        TimerTextView timerText;
        TextView multiCrateText1;
        TextView multiCrateText2;
        TextView multiCrateText3;
        View rarityView;
        ViewGroup featuredGiftsContainer;
        LocalMysteryGroup group;

        public CrateViewHolder(CrateAdapter crateadapter, View view) {
            adapter = crateadapter;

            rootView = view.findViewById(2131427338);
            titleText = (TextView) rootView.findViewById(2131428622);
            purchaseButton = (ImageButton) rootView.findViewById(2131428625);
            crateImage = (RPGPlusAsyncImageView) rootView.findViewById(2131427366);
            currencyIcon = (ImageView) rootView.findViewById(2131428594);
            costText = (TextView) rootView.findViewById(2131428595);
            newBadge = (ImageView) rootView.findViewById(2131428624);
            timerText = (TimerTextView) rootView.findViewById(2131427510);
            multiCrateText1 = (TextView) rootView.findViewById(2131428626);
            multiCrateText2 = (TextView) rootView.findViewById(2131428628);
            multiCrateText3 = (TextView) rootView.findViewById(2131428629);
            rarityView = rootView.findViewById(2131428430);
            featuredGiftsContainer = (ViewGroup) rootView.findViewById(2131428630);
        }

        /**
         * INVISIBLE keeps the texts' space, so the row keeps its layout whether the texts are shown
         * or hidden.
         */
        public void setMultiCrate(boolean bool) {
            if (bool) {
                multiCrateText1.setVisibility(View.VISIBLE);
                multiCrateText2.setVisibility(View.VISIBLE);
                multiCrateText3.setVisibility(View.VISIBLE);
            } else {
                multiCrateText1.setVisibility(View.INVISIBLE);
                multiCrateText2.setVisibility(View.INVISIBLE);
                multiCrateText3.setVisibility(View.INVISIBLE);
            }
        }
    }
}
