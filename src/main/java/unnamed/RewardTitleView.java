/*
 * Lays out a reward line from left to right: a fixed two-line "You've earned" label, the bold
 * amount, then the currency name. Each has a black drop shadow, with sizes and colors taken from
 * CTADialogTitle's static getters. buildLayout creates and adds the three views, sets their layout
 * and then styles them. setReward fills in the amount and adds "!" after the currency name, so a
 * null name shows as "null!".
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.dialogs.custom.CTADialogTitle;

public class RewardTitleView extends LinearLayout{
	
	private TextView amountView;
	private TextView currencyView;
	private TextView labelView;
	
	final CTADialogTitle dialogTitle;
	
	public RewardTitleView(CTADialogTitle title,
			Context context) {
		super(context);
		dialogTitle=title;
		buildLayout();
	}
	
	private void buildLayout() {
		labelView = new TextView(getContext());
		amountView = new TextView(getContext());
		currencyView = new TextView(getContext());

		// The order in which the views are added sets their left-to-right order: label, amount,
		// currency.
		addView(labelView);
		addView(amountView);
		addView(currencyView);

		// Add layout for self-view
		setWeightSum(1.0f);

		// Update the layout params
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams1.gravity = Gravity.BOTTOM;
		// The 10-pixel right margins on the label and the amount space the three pieces apart.
		layoutParams1.setMargins(0, 0, 10, 0);
		labelView.setLayoutParams(layoutParams1);

		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams2.setMargins(0, 0, 10, 0);
		amountView.setLayoutParams(layoutParams2);

		// Only the currency view has weight, and the weight sum is 1, so it takes all leftover
		// width. The label and amount stay as wide as their content.
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		currencyView.setLayoutParams(layoutParams3);
		
		// Update the styles
		styleViews();
	}
	
	private void styleViews()
	{
		labelView.setTextSize(CTADialogTitle.getEarnedTextSize());
		// Shadow radius 1, offset 2 pixels upward.
		labelView.setShadowLayer(1, 0, -2, Color.BLACK);
		labelView.setTextColor(CTADialogTitle.getEarnedTextColor());
		labelView.setText("You've\nearned"); 
		labelView.setGravity(Gravity.CENTER_VERTICAL);

		amountView.setTextSize(CTADialogTitle.getAmountTextSize());
		amountView.setTextColor(CTADialogTitle.getAmountTextColor());
		amountView.setShadowLayer(1, 0, -2, Color.BLACK);
		amountView.setTypeface(Typeface.DEFAULT_BOLD);
		amountView.setGravity(Gravity.CENTER_VERTICAL);

		currencyView.setTextSize(CTADialogTitle.getCurrencyTextSize());
		currencyView.setTextColor(CTADialogTitle.getCurrencyTextColor());
		currencyView.setShadowLayer(1, 0, -2, Color.BLACK);
		currencyView.setGravity(Gravity.CENTER_VERTICAL);
	}
	
	public void setReward (String reward, String currencyName)
	{
		amountView.setText(reward);
		currencyView.setText(currencyName + "!");
	}
	
	/**
	 * Detaches the children but keeps the field references, so setReward afterwards still writes
	 * to the detached views.
	 */
	public void clear ()
	{
		removeAllViews();
	}

}
