/*
 * Wraps one full-width, bottom-aligned TextView for a dialog title, sized and colored from
 * CTADialogTitle's static getters. DialogTitleSwitcher in this package sets the text through the
 * package-private setTitle. clear() only detaches the view; the field stays, so a later setTitle
 * still writes to it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.dialogs.custom.CTADialogTitle;

public class TitleTextView extends LinearLayout{
	private TextView titleView;
	
	final CTADialogTitle dialogTitle;
	
	public TitleTextView(CTADialogTitle title,
			Context context) {
		super(context);
		dialogTitle=title;
		buildLayout();
	}
	
	private void buildLayout() {
		// Load the title-text TextView object
		titleView = new TextView(getContext());

		addView(titleView);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;

		// Update the layout params
		titleView.setLayoutParams(layoutParams);

		// Update the styles
		styleText();
	}
	
	private void styleText()
	{
		titleView.setTextSize(CTADialogTitle.getTitleTextSize());
		titleView.setTextColor(CTADialogTitle.getTitleTextColor());
	}

	final void setTitle(String title) {
		titleView.setText(title);
	}

	public void clear() {
		removeAllViews();
	}
	
}
