/*
 * Shows the detail dialog for a promotion with several mystery groups, one row per group. Each row
 * has the group's name, art, an optional guaranteed drop box, its price and its own buy button.
 * The banner takes its title and description from the promotion data. A countdown to the
 * promotion's availability end appears only when a start date is set. The no-argument constructor
 * passes null, and onCreateView then dismisses without building a view.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupCost;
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

public class PromoThreeSlotDetailDialog extends RPGPlusDialogFragment {

    private final LocalPromotion promotion;

    public PromoThreeSlotDetailDialog(LocalPromotion promotion) {
        this.promotion = promotion;
    }

    public PromoThreeSlotDetailDialog() {
        this(null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A null promotion comes from the no-argument constructor, and the dialog closes instead
        // of inflating.
        if (promotion == null) {
            dismiss();
            return null;
        }
        final View v = inflater.inflate(R.layout.promo_triple_slot_detail, container, false);

        final Promotion data = this.promotion.getPromotion();

        // Banner Elements
        ((TextView) v.findViewById(R.id.dialog_title)).setText(data.mDialogTitle);
        ((TextView) v.findViewById(R.id.description_text)).setText(data.mDialogDescription);

        // A missing start date or a start time of 0 hides both the label and the timer. Otherwise
        // the countdown runs to the availability end, not to the start date.
        if ((data.mStartDate == null) || (data.mStartDate.getTime() == 0)) {
            // No start date, don't show the timer
            v.findViewById(R.id.expiration_timer_label).setVisibility(View.GONE);
            v.findViewById(R.id.expiration_timer_text).setVisibility(View.GONE);
        }
        else {
            final TimerTextView timer = ((TimerTextView) v.findViewById(R.id.expiration_timer_text));
            timer.setEndTime(this.promotion.getAvailableUntilTimeMillis());

            // No time-up listener is set here, so the dialog stays open after the countdown ends.
            // The timer refreshes every 50 milliseconds.
            timer.start(50);
        }

        // Slot Rows
        addMysteryGroupRows(inflater, (ViewGroup) v.findViewById(R.id.slots_container));
        return v;
    }

    private void addMysteryGroupRows(final LayoutInflater inflater, final ViewGroup parent) {
        int rowCount = 0;
        // Rows are added in the order the promotion lists its mystery groups.
        for (final LocalMysteryGroup localGroup : this.promotion.getMysteryGroups()) {
            final MysteryGroup group = localGroup.getMysteryGroup();

            final View rowView = inflater.inflate(R.layout.promo_triple_slot_detail_row, parent, false);

            // Name and art
            ((TextView) rowView.findViewById(R.id.mystery_slot_name)).setText(group.mDisplayName);
            ((RPGPlusAsyncImageView) rowView.findViewById(R.id.mystery_slot_image)).loadPath(AssetUtils.getItemImagePath(group));

            // Show guaranteed reward if needed
            List<MysteryGroupGuaranteedDrop> guarantiedDrops = localGroup.getGuarantiedDrops();
            // Only the first guaranteed drop is shown. A null or empty list hides the box for that
            // row.
            if ((guarantiedDrops != null) && (guarantiedDrops.size() > 0)) {
                MysteryGroupGuaranteedDrop guaranteedDrop = guarantiedDrops.get(0);
                LocalPromotion.setGuaranteedDropValues(getContext(), localGroup, guaranteedDrop, rowView.findViewById(R.id.mystery_guaranteed_box));
            }
            else {
                rowView.findViewById(R.id.mystery_guaranteed_box).setVisibility(View.GONE);
            }

            // Price and buy button
            final MysteryGroupCost groupCost = localGroup.getCost();
            ((ImageView) rowView.findViewById(R.id.cost_icon)).setImageResource(localGroup.getCurrencyImageResource(groupCost));
            ((TextView) rowView.findViewById(R.id.cost_text)).setText(String.valueOf(groupCost.mCostQuantity));
            // Each listener captures its own localGroup, so each button buys the group of the row
            // it belongs to.
            rowView.findViewById(R.id.slot_buy_button).setOnClickListener(new ThrottleOnClickListener() {

                @Override
                public void doOnClick(final View v) {
                    StoreBuyItemDialog.showDialog(PromoThreeSlotDetailDialog.this.getActivity(), localGroup, null);
                }
            });

            // The row is added before the count is checked. With five groups, rows one to four are
            // added, and the loop breaks once rowCount reaches 4.
            parent.addView(rowView);
            // Limit the number of displayed rows
            if (++rowCount > 3) {
                break;
            }
        }
    }
}
