/*
 * Shows one offer's icon, bold title and description in a RelativeLayout, sized and colored from
 * the OfferDescriptionLayout it was built for. The constructor runs its steps in a fixed order.
 * The views must exist with their ids before layoutViews runs, because the title and description
 * rules point at ids 3001 and 3002. Afterwards the setters fill in content, and CustomImageView
 * loads the image from a URL. release() only detaches the children, so the setters still reach the
 * detached views.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.CustomImageView;
import com.w3i.offerwall.ui.OfferDescriptionLayout;

/**
 * Utility class for displaying offer meta-data
 * 
 */
public class OfferDescriptionItem extends RelativeLayout {
	
	private CustomImageView imageView = null;
	private TextView titleView = null;
	private TextView descriptionView = null;

	/**
	 * Supplies the icon size, the margin and both text colors, all read while the views are built.
	 */
	final OfferDescriptionLayout layout;
	
	
	public OfferDescriptionItem(OfferDescriptionLayout descriptionLayout, Context context)
	{
		super(context);
		layout= descriptionLayout;
		
		prepare();

		// Create the views
		createViews(context);

		// Layout the views
		layoutViews();

		// Style the views
		styleViews();
	}
	
	private void prepare()
	{
	}
	
	private void createViews(Context context)
	{
		imageView = new CustomImageView(context);
		titleView = new TextView(context);
		descriptionView = new TextView(context);
		
		// These ids must differ from each other within this layout, because the RIGHT_OF and BELOW
		// rules find their siblings by id.
		imageView.setId(3001);
		titleView.setId(3002);
		descriptionView.setId(3003);
		
		addView(imageView);
		addView(titleView);
		addView(descriptionView);
	}

	
	private void layoutViews ()
	{
		//
		// Image layout
		//

		// The layout for the icon does not change
		android.widget.RelativeLayout.LayoutParams l3 = new LayoutParams(OfferDescriptionLayout.getIconSize(layout).size, OfferDescriptionLayout.getIconSize(layout).size);
		// The icon is a square of getIconSize on each side, centered vertically and pinned to the
		// left edge.
		l3.addRule(CENTER_VERTICAL);
		l3.addRule(ALIGN_PARENT_LEFT);

		// Add the offer image to ourself
		imageView.setLayoutParams(l3);

		//
		// Title layout
		//

		android.widget.RelativeLayout.LayoutParams l1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The title sits right of the icon at the top, with the margin on its left and right only.
		l1.setMargins(OfferDescriptionLayout.getMargin(layout).size, 0, OfferDescriptionLayout.getMargin(layout).size, 0);
		l1.addRule(RIGHT_OF, 3001);
		l1.addRule(ALIGN_PARENT_TOP);

		titleView.setLayoutParams(l1);

		//
		// Description layout
		//

		// Need margins for the description
		android.widget.RelativeLayout.LayoutParams l2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Unlike the title, the description also gets a top margin, which sets it apart from the
		// title above. With a margin of 5 this gives left 5, top 5, right 5 and bottom 0.
		l2.setMargins(OfferDescriptionLayout.getMargin(layout).size, OfferDescriptionLayout.getMargin(layout).size, OfferDescriptionLayout.getMargin(layout).size, 0);
		l2.addRule(RIGHT_OF, 3001);
		l2.addRule(BELOW, 3002);

		descriptionView.setLayoutParams(l2);
	}
	
	private void styleViews ()
	{
		titleView.setTextColor(OfferDescriptionLayout.getTitleColor(layout));
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(18);

		descriptionView.setTextColor(OfferDescriptionLayout.getDescriptionColor(layout));
		descriptionView.setTextSize(15);
	}
	
	public void release ()
	{
		// Any exception from removeAllViews is caught and logged so that teardown carries on.
		try
		{
			removeAllViews();
		}
		catch (Exception e)
		{
			// Catch anything
			Log.d("OfferDescriptionLayout: Unexpected exception caught in OfferDescription.release().");
			e.printStackTrace();
		}
	}
	
	
	//
	// Public interface
	//
	public void setImageUrl (String imageUrl)
	{
		imageView.setImageFromInternet(imageUrl);
	}

	public void setTitle (String title)
	{
		titleView.setText(title);
	}
	
	public void setDescription (String description)
	{
		descriptionView.setText(description);
	}
}
