package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.w3i.offerwall.manager.ImageService;
import com.w3i.offerwall.ui.OfferwallOfferList;

/**
 * Separator on top, with the load-more button centered beneath it.
 */
public class OfferwallLoadMoreRow extends RelativeLayout {
	
	private ImageView rowImage = null;
	private ImageView separatorImage = null;
	
	final OfferwallOfferList list;
	//
	// MAIN_LOGIC
	// Constructor
	//
	public OfferwallLoadMoreRow(OfferwallOfferList offerList, Context context) {
		super(context);
		list=offerList;

		// Create the required elements
		createViews(context);

		// Layout the views
		layoutViews();
	}
	
	
	//
	// PRIVATE_INTERFACE
	// Initialization helpers
	//

	private void createViews(Context context) {
		rowImage = new ImageView(context);
		separatorImage = new ImageView(context);

		// OfferwallRowContainer uses the same ids. The BELOW rule in layoutViews depends on
		// ID_SEPARATOR being the separator's id.
		rowImage.setId(OfferwallOfferList.ID_ROW);
		separatorImage.setId(OfferwallOfferList.ID_SEPARATOR);

		addView(separatorImage);
		addView(rowImage);
	}

	private void layoutViews() {
		// The separator
		LayoutParams layoutParams1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams1.addRule(ALIGN_PARENT_TOP);
		// Leaves a 3 px gap under the separator.
		layoutParams1.setMargins(0, 0, 0, 3);

		// Add the separator to ourself
		separatorImage.setLayoutParams(layoutParams1);

		// Set the image directly on the view
		separatorImage.setBackgroundDrawable(OfferwallOfferList.getSeparatorDrawable(list));

		// The load-more button image
		LayoutParams layoutParams2 = new LayoutParams(OfferwallOfferList.getLoadMoreWidth(list).size,
				OfferwallOfferList.getLoadMoreHeight(list).size);
		layoutParams2.addRule(BELOW, OfferwallOfferList.ID_SEPARATOR);
		layoutParams2.addRule(CENTER_HORIZONTAL);

		// Add the load-more image to ourself
		rowImage.setLayoutParams(layoutParams2);

		// Set the image directly on the image view
		rowImage.setImageDrawable(new ImageService().getDrawableImage(
				getContext(), "load_more_btn.png"));
	}

	//
	// PUBLIC_INTERFACE
	// Public methods
	//
	public void release() {
		// Null out our children for garbage collection
		if (separatorImage != null)
			separatorImage.setBackgroundDrawable(null);

		// The fields stay set after release, so calling it again only clears the drawables again.
		if (rowImage != null)
			rowImage.setImageDrawable(null);

		removeAllViews();
	}

}
