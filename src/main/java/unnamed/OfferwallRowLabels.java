/*
 * A vertical LinearLayout holding two labels for an offerwall row. The title is bold black text
 * aligned right over one background image; the description is bold white centered text over
 * another. Sizes, padding and image names are read from the OfferwallRow passed in. The views are
 * created, weighted and then styled. The static getters expose both text views, and the static
 * release() clears the backgrounds, nulls the fields and detaches the children.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.ui.OfferwallRow;

public class OfferwallRowLabels extends LinearLayout{
	private ScrollingTextView titleView;
	private TextView descriptionView;
	
	/**
	 * Supplies the label text sizes, title padding and background image names, all read in
	 * styleViews.
	 */
	final OfferwallRow row;
	
	public OfferwallRowLabels (OfferwallRow offerwallRow,
			Context context)
	{
		super(context);
		row=offerwallRow;
		
		createViews(context);
	
		// Layout the views
		layoutViews();

		// Style the views
		styleViews(context);
	}
	

	public static ScrollingTextView getTitleView(OfferwallRowLabels offerwallRowLabels)
	{
		return offerwallRowLabels.titleView;
	}
	
	public static TextView getDescriptionView(OfferwallRowLabels offerwallRowLabels)
	{
		return offerwallRowLabels.descriptionView;
	}
	
	private void createViews(Context context) {

		titleView = new ScrollingTextView(context);
		descriptionView = new TextView(context);

		// Set the id's
		titleView.setId(2001);
		descriptionView.setId(2002);

		// Add the views
		addView(titleView);
		addView(descriptionView);
	}
	
	/**
	 * The weight sum is 2 and each label has weight 1, so any spare height is split evenly once
	 * the orientation is set to vertical in styleViews. For example, 40 spare pixels give each
	 * label 20.
	 */
	private void layoutViews() {
		// Update the weight
		setWeightSum(2.0f);

		// The layout for the label
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f);

		titleView.setLayoutParams(p1);
		
		// The layout for the description
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f);

		descriptionView.setLayoutParams(p2);
	}
	
	private void styleViews(Context context)
	{
		// Order the elements vertically
		setOrientation(LinearLayout.VERTICAL);

		// The title
		titleView.setTextSize(OfferwallRow.getLabelTitleTextSize(row));
		// Right gravity combined with the right padding from getLabelTitlePadding keeps the title
		// text off the right edge of its background.
		titleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextColor(Color.BLACK);
		titleView.setBackgroundDrawable(new ImageService()
				.getDrawableImage(context, OfferwallRow.getLabelTitleBackground(row)));
		titleView.setPadding(0, 0, OfferwallRow.getLabelTitlePadding(row).size, 0);

		// The description
		descriptionView.setTextSize(OfferwallRow.getLabelDescriptionTextSize(row));
		descriptionView.setGravity(Gravity.CENTER);
		descriptionView.setTypeface(Typeface.DEFAULT_BOLD);
		descriptionView.setTextColor(Color.WHITE);
		descriptionView.setBackgroundDrawable(new ImageService()
				.getDrawableImage(context, OfferwallRow.getLabelDescriptionBackground(row)));
	}
	
	//
	// PUBLIC_INTERFACE
	// Public methods
	//
	public static void release(OfferwallRowLabels offerwallRowLabels) {
		// Static entry point to the private clearViews.
		offerwallRowLabels.clearViews();
	}
	
	private void clearViews ()
	{
		// De-reference the views for GC
		if (titleView != null)
		{
			// The background is cleared before the field is nulled, so the view no longer holds
			// the drawable.
			titleView.setBackgroundDrawable(null);
			titleView = null;
		}
		if (descriptionView != null)
		{
			descriptionView.setBackgroundDrawable(null);
			descriptionView = null;
		}

		// Remove the child views
		removeAllViews();
	}

}
