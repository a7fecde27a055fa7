package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.w3i.offerwall.business.OfferBasic;
import com.w3i.offerwall.ui.OfferwallOfferList;
import com.w3i.offerwall.ui.OfferwallRow;

/**
 * Wraps one OfferwallRow under a separator, using the same layout ids and spacing as
 * OfferwallLoadMoreRow.
 */
public class OfferwallRowContainer extends RelativeLayout{
	
	private OfferwallRow row = null;
	private ImageView separatorImage = null;

	final OfferwallOfferList list;
	//
	// MAIN_LOGIC
	// Constructor
	//
	public OfferwallRowContainer(OfferwallOfferList offerList,
			Context context) {
		super(context);
		list=offerList;
		
		// Create the required elements
		createViews(context);

		// Layout the views
		layoutViews();
	}

	/**
	 * Static accessor for the private separator view.
	 */
	public static ImageView getSeparatorImage(OfferwallRowContainer offerwallRowContainer)
	{
		return offerwallRowContainer.separatorImage;
	}
	
	//
	// Private interface
	//
	private void createViews(Context context)
	{
		// getContext() returns the context passed to the constructor, so both children share it.
		row = new OfferwallRow(getContext(), OfferwallOfferList.getRowSettings(list));
		separatorImage = new ImageView(context);

		// The BELOW rule in layoutViews relies on ID_SEPARATOR being the separator's id.
		row.setId(OfferwallOfferList.ID_ROW);
		separatorImage.setId(OfferwallOfferList.ID_SEPARATOR);

		addView(separatorImage);
		addView(row);
	}
	
	private void layoutViews ()
	{
		// The separator
		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.addRule(ALIGN_PARENT_TOP);
		params1.setMargins(0, 0, 0, 3);

		// Add the separator to ourself
		separatorImage.setLayoutParams(params1);

		// Set the image directly on the view
		separatorImage.setBackgroundDrawable(OfferwallOfferList.getSeparatorDrawable(list));

		// The main offer display container
		LayoutParams params2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params2.addRule(BELOW, OfferwallOfferList.ID_SEPARATOR);

		// Add the row to ourself
		row.setLayoutParams(params2);
	}
	

	//
	// PUBLIC_INTERFACE
	// Public methods
	//

	public void bindOffer(OfferBasic offer)
	{
		// Build the view
		row.settingListData(offer);
	}
	
	/**
	 * The row field stays set after release, so a later bindOffer reaches a row that has already
	 * been released.
	 */
	public void release()
	{
		// Null out our children for garbage collection
		if (separatorImage != null)
			separatorImage.setBackgroundDrawable(null);

		if (row != null)
			row.release();

		// Remove the child views
		removeAllViews();
	}

}
