/*
 * Runs the starter pack purchase dialog on top of AddFundsDialog's purchase flow. Its fields take
 * the game model's starter pack when the dialog is constructed, and each derived field is null
 * when the pack is null. onCreateView always attaches and starts a purchaser first. It then either
 * returns the bare layout, when the pack should be hidden, or fills the buy button, prices,
 * countdown and rewards. Currency and consumable rewards appear in fixed rows, and item-like
 * rewards go through RewardsLayoutFiller. After a purchase, purchaseFinished clears the welcome
 * dialog's starter pack promotions and closes this dialog.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.StarterPack;
import jp.talveren.rpgplus.dialogs.goals.RewardsLayoutFiller;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.addfunds.PurchaserDelegate;
import jp.talveren.rpgplus.fragments.starterpack.LocalStarterPack;
import jp.talveren.rpgplus.models.LocalCommerceProduct;
import jp.talveren.rpgplus.models.goal.ConsumableGoalReward;
import jp.talveren.rpgplus.models.goal.LocalGoalReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.uilib.text.TimerTextView;

public class PromoStarterPackDialog extends AddFundsDialog {
    private static final String TAG3 = PromoStarterPackDialog.class.getSimpleName();

    /**
     * Read once, when the instance is created; the three fields below are derived from it.
     */
    final LocalStarterPack localStarterPack = RPGPlusApplication.gameModel().mStarterPack;
    final StarterPack starterPackData = this.localStarterPack != null ? this.localStarterPack.starterPack : null;
    final LocalCommerceProduct commerceProduct = this.localStarterPack != null ? this.localStarterPack.commerceProduct : null;
    final LocalCommerceProduct oldPriceCommerceProduct = this.localStarterPack != null ? this.localStarterPack.oldPriceCommerceProduct : null;

    /**
     * Notified after a purchase so it can drop its starter pack promotions; it is null when the
     * no-argument constructor is used.
     */
    final WelcomeDialog welcomeDialog;

    public PromoStarterPackDialog(WelcomeDialog welcomeDialog) {
        this.welcomeDialog = welcomeDialog;
    }

    public PromoStarterPackDialog() {
        welcomeDialog = null;
    }

    /**
     * Ignores the view and always returns the starter pack's product, so localStarterPack must be
     * non-null whenever the purchase flow calls this.
     */
    @Override
    protected LocalCommerceProduct getCommerceProduct(View v) {
        return localStarterPack.commerceProduct;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.promo_single_slot_guaranteed_items, container, false);

        // The application context is handed to the completion listener instead of the activity.
        final Context context = getActivity().getApplicationContext();
        AddFundsFragmentPurchaseCompleteListener purchaseCompleteListener = new AddFundsFragmentPurchaseCompleteListener(this, context);
        // The purchaser is attached before the hide check, so it is created and started even when
        // the pack is not shown.
        attachPurchaser(purchaseCompleteListener);

        // When there is nothing valid to sell, the inflated layout is returned without any
        // content, listeners or timer.
        if (shouldHideStarterPack()) {
            return v;
        }

        // mPurchaser can be null here if PurchaserDelegate returned none, and the listener
        // receives it as is.
        BuyButtonOnClickListener buyButtonOnClickListener = new BuyButtonOnClickListener(this,
                mPurchaser,
                purchaseCompleteListener);

        v.findViewById(R.id.starter_pack_buy_button).setOnClickListener(buyButtonOnClickListener);
        ((TextView) v.findViewById(R.id.starter_pack_title)).setText(starterPackData.mDisplayName);

        // starterPackData and commerceProduct are known to be non-null past the hide check, and
        // fillPrices and startCountdown rely on that.
        fillPrices(v);

        startCountdown(v);

        View rewardsDivider = v.findViewById(R.id.rewards_divider);
        // The localStarterPack check repeats what the hide check already guarantees; the deciding
        // condition is whether rewards is null.
        if (localStarterPack != null && localStarterPack.rewards != null) {
            for (LocalGoalReward reward : localStarterPack.rewards) {
                // Each currency type reveals its own fixed row. If two rewards share a type, the
                // later one's quantity overwrites the earlier text. For example, a hard_currency
                // reward of 500 is formatted through quantity_gems into the gold row.
                if ("hard_currency".equals(reward.starterPackReward.mType)) {
                    ((LinearLayout) v.findViewById(R.id.reward_promo_gold)).setVisibility(View.VISIBLE);
                    ((CustomTextView) v.findViewById(R.id.reward_promo_gold_amount)).setText(String.format(getContext().getString(R.string.quantity_gems), reward.starterPackReward.mQuantity));
                } else if ("soft_currency".equals(reward.starterPackReward.mType)) {
                    ((LinearLayout) v.findViewById(R.id.reward_promo_cash)).setVisibility(View.VISIBLE);
                    ((CustomTextView) v.findViewById(R.id.reward_promo_cash_amount)).setText(String.format(getContext().getString(R.string.quantity_cash), reward.starterPackReward.mQuantity));
                } else if ("fight_currency".equals(reward.starterPackReward.mType)) {
                    ((LinearLayout) v.findViewById(R.id.reward_promo_elixir)).setVisibility(View.VISIBLE);
                    ((CustomTextView) v.findViewById(R.id.reward_promo_elixir_amount)).setText(String.format(getContext().getString(R.string.quantity_elixir), reward.starterPackReward.mQuantity));
                } else if ("consumable".equals(reward.starterPackReward.mType)) {
                    // The cast assumes every consumable reward is a ConsumableGoalReward. When its
                    // consumable is null, the consumable row stays hidden.
                    ConsumableGoalReward rCons = (ConsumableGoalReward) reward;
                    if (rCons.consumable != null) {
                        ((LinearLayout) v.findViewById(R.id.rewardConsumable)).setVisibility(View.VISIBLE);
                        ((CustomTextView) v.findViewById(R.id.itemQuantity)).setText(Integer.toString(reward.starterPackReward.mQuantity));
                        ((RPGPlusAsyncImageView) v.findViewById(R.id.rewardConsumableImage)).loadPath(AssetUtils.getStoreItemImagePath(rCons.consumable.mBaseCacheKey));
                    }
                }
            }

            // Only item-like rewards go to the generic list, and the divider appears only when
            // that list has at least one entry.
            List<LocalGoalReward> rewardList = collectPurchasableRewards();
            if (!rewardList.isEmpty()) {
                rewardsDivider.setVisibility(View.VISIBLE);
                LinearLayout parentLayout = (LinearLayout) v.findViewById(R.id.rewards_layout);
                RewardsLayoutFiller.fillStarterPackRewards(getContext(), inflater, parentLayout, rewardList);
            }
        } else {
            // A pack with a null rewards list closes the dialog, although the partly filled view
            // is still returned.
            dismiss();
        }

        return v;
    }

    /**
     * True when the pack, its data, its product or the product's underlying mCommerceProduct is
     * missing, or when showStarterPack is false.
     */
    private boolean shouldHideStarterPack() {
        return localStarterPack == null || starterPackData == null
                || commerceProduct == null
                || commerceProduct.mCommerceProduct == null
                || !localStarterPack.showStarterPack;
    }

    /**
     * Sets the inherited mPurchaser and starts it only when the delegate returned one.
     */
    private void attachPurchaser(AddFundsFragmentPurchaseCompleteListener purchaseCompleteListener) {
        mPurchaser = PurchaserDelegate.getPurchaser(this, purchaseCompleteListener, new AddFundsDialog.AddFundsFragmentOnErrorListener(this));
        if (mPurchaser != null) {
            mPurchaser.start();
        }
    }

    /**
     * The discounted price is always shown. The old price and the percent icon are hidden unless
     * an old-price product with a non-null mCommerceProduct exists. The price layout is made
     * visible in both cases.
     */
    private void fillPrices(View v) {
        RelativeLayout priceLayout = (RelativeLayout) v.findViewById(R.id.promo_item_price_layout);
        TextView oldPrice = (TextView) v.findViewById(R.id.price_val);
        TextView discountedPrice = (TextView) v.findViewById(R.id.sale_val);
        ImageView saleIcon = (ImageView) v.findViewById(R.id.percent_sign);

        discountedPrice.setText(commerceProduct.getLocalizedPrice());
        if (oldPriceCommerceProduct == null || oldPriceCommerceProduct.mCommerceProduct == null) {
            oldPrice.setVisibility(View.GONE);
            saleIcon.setVisibility(View.GONE);
        } else {
            oldPrice.setText(oldPriceCommerceProduct.getLocalizedPrice());
        }
        priceLayout.setVisibility(View.VISIBLE);
    }

    private void startCountdown(View v) {
        final RPGPlusTimerTextView timerView = (RPGPlusTimerTextView) v.findViewById(R.id.time_remaining);
        timerView.setVisibility(View.VISIBLE);
        // Days come first without padding, then hours, minutes and seconds as two digits each,
        // such as 1d:05h:07m:09s. The fixed field count of 4 matches these four placeholders.
        timerView.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        timerView.setFixedFieldsNum(4);
        timerView.setEndTime(starterPackData.mEndDate.getTime());
        timerView.start(1000); // 1000 milliseconds or 1 second
        // On expiry the timer stops and drops its listener so it fires only once. The dialog
        // itself stays open.
        timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                timerView.stop();
                timerView.setOnTimeUpListener(null);
            }
        });
    }

    /**
     * Keeps the item, building, prop and mystery_group rewards in their original order. Currency
     * and consumable rewards are left out because onCreateView shows them in fixed rows, and
     * rewards of any other type are dropped.
     */
    private List<LocalGoalReward> collectPurchasableRewards() {
        List<LocalGoalReward> rewardList = new ArrayList<>();
        for (LocalGoalReward reward : localStarterPack.rewards) {
            if ("item".equals(reward.starterPackReward.mType)
                    || "building".equals(reward.starterPackReward.mType)
                    || "prop".equals(reward.starterPackReward.mType)
                    || "mystery_group".equals(reward.starterPackReward.mType)) {
                rewardList.add(reward);
            }
        }
        return rewardList;
    }

    @Override
    public void purchaseFinished() {
        if (welcomeDialog != null) {
            welcomeDialog.removeStarterPackPromotions();
        }
        dismiss();
    }
}
