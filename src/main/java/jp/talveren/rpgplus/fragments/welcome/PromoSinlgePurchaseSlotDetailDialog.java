/*
 * Shows the detail dialog for a promotion built around its first mystery group. It picks one of
 * two layouts depending on whether that group has guaranteed drops, fills in the title, art and an
 * expiry countdown, and wires the buy button to the store purchase dialog. When the countdown runs
 * out, the dialog shows a toast and closes itself. The no-argument constructor leaves both fields
 * null, and onCreateView then dismisses instead of building a view.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupGuaranteedDrop;
import jp.talveren.rpgplus.data.databaserow.Promotion;
import jp.talveren.rpgplus.dialogs.store.StoreBuyItemDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPromotion;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.TimerTextView;

public class PromoSinlgePurchaseSlotDetailDialog extends RPGPlusDialogFragment {

    private final LocalPromotion promotion;
    private final LocalMysteryGroup mysteryGroup;

    public PromoSinlgePurchaseSlotDetailDialog(LocalPromotion promotion) {
        this.promotion = promotion;
        // get(0) requires the promotion to have at least one mystery group; only that first group
        // is used anywhere in the dialog.
        this.mysteryGroup = promotion.getMysteryGroups().get(0);
    }

    public PromoSinlgePurchaseSlotDetailDialog() {
        this.promotion = null;
        this.mysteryGroup = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // With no promotion there is nothing to render, so the dialog is dismissed and no view is
        // returned.
        if (promotion == null) {
            dismiss();
            return null;
        }
        View v;

        final Promotion data = this.promotion.getPromotion();

        // Guaranteed rewards section
        if (this.mysteryGroup.getGuarantiedDrops().size() > 0) {
            // A group with guaranteed drops lists them in reward_container and uses the layout
            // without a description text.
            v = inflater.inflate(R.layout.promo_single_slot_detail, container, false);
            addGuaranteedDropViews(inflater, ((ViewGroup) v.findViewById(R.id.reward_container)));
        }
        // No guaranteed rewards, show description section instead
        else {
            // Both layouts must provide dialog_title, promotion_thumbnail, expiration_timer_text
            // and buy_button, because the code below looks them up in either case.
            v = inflater.inflate(R.layout.promo_single_slot_detail_no_guarantees, container, false);
            TextView descriptionView = ((TextView) v.findViewById(R.id.description_text));
            descriptionView.setText(data.mDialogDescription);
        }

        // These banner elements are the same in both layouts
        ((TextView) v.findViewById(R.id.dialog_title)).setText(data.mDialogTitle);

        // Promotion art
        ((RPGPlusAsyncImageView) v.findViewById(R.id.promotion_thumbnail)).loadPath(AssetUtils.getItemImagePath(this.mysteryGroup.getMysteryGroup()));

        // Expiration timer
        final TimerTextView timer = ((TimerTextView) v.findViewById(R.id.expiration_timer_text));
        // The countdown targets the promotion's availability end, in epoch milliseconds.
        timer.setEndTime(this.promotion.getAvailableUntilTimeMillis());
        // On expiry the toast is shown before the dismiss, and closing the dialog keeps an expired
        // offer from being bought here.
        timer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                Toast.makeText(getContext(), R.string.promotion_expired, Toast.LENGTH_SHORT).show();
                PromoSinlgePurchaseSlotDetailDialog.this.dismiss();
            }
        });

        // The timer refreshes every 50 milliseconds.
        timer.start(50);


        v.findViewById(R.id.buy_button).setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                showStoreBuyDialog();
            }
        });
        return v;
    }

    /**
     * Opens the store buy dialog for the same first mystery group shown in the banner, with null
     * as the third argument.
     */
    final void showStoreBuyDialog() {
        StoreBuyItemDialog.showDialog(getActivity(), this.mysteryGroup, null);
    }

    /**
     * Inflates one mystery_guaranteed_item row per guaranteed drop, in list order. Each row is
     * filled through LocalPromotion.setGuaranteedDropValues and then appended to the parent.
     */
    private void addGuaranteedDropViews(final LayoutInflater inflater, final ViewGroup parent) {
        for (MysteryGroupGuaranteedDrop guaranteedDrop : this.mysteryGroup.getGuarantiedDrops()) {
            final View dropView = inflater.inflate(R.layout.mystery_guaranteed_item, parent, false);
            LocalPromotion.setGuaranteedDropValues(getContext(), this.mysteryGroup, guaranteedDrop, dropView);
            parent.addView(dropView);
        }
    }
}
