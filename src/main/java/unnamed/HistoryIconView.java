package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.w3i.offerwall.ui.HistoryTable;

/**
 * Holds one icon, centered, with its size and top margin taken from the table's settings.
 */
public class HistoryIconView extends RelativeLayout{
	
	private ImageView iconView = null;

	final HistoryTable history;
	
	//
	// Constructor
	//
	public HistoryIconView(HistoryTable table, Context context)
	{
		super(context);
		history = table;

		// Create the views and associated objects
		createIcon(context);

		// Layout the views
		layoutIcon();
	}
	
	private void createIcon(Context context)
	{
		iconView = new ImageView(context);
		iconView.setId(1033);
		addView(iconView);
	}
	
	private void layoutIcon()
	{
		// Create layout parameters. We'll center in our parent class
		LayoutParams params = new LayoutParams(HistoryTable.getIconWidth(history).size,
				HistoryTable.getIconHeight(history).size);
		params.addRule(CENTER_IN_PARENT);
		params.setMargins(0, HistoryTable.getIconTopMargin(history).size, 0, 0);

		// Add parameters to view
		iconView.setLayoutParams(params);

		// The image will not change for a given instance, so we'll just set the
		// back ground directly
		iconView.setBackgroundDrawable(HistoryTable.getIconDrawable(history));

		// add the clicker if any were registered
		if (HistoryTable.getIconClickListener(history) != null)
			iconView.setOnClickListener(HistoryTable.getIconClickListener(history));
	}
	

	//
	// PUBLIC_INTERFACE
	// Public methods
	//
	
	public void release()
	{
		// Drops the drawable and listener so the view stops holding them. Can be called twice,
		// since the field is checked first.
		if (iconView != null)
		{
			// De-reference the views for GC
			iconView.setBackgroundDrawable(null);
			iconView.setOnClickListener(null);
			iconView = null;
		}

		// Remove the child views
		removeAllViews();
	}
	
	/**
	 * Replaces any listener set in layoutIcon. Throws NullPointerException once release has run.
	 */
	public void setClickListener(View.OnClickListener click)
	{
		iconView.setOnClickListener(click);
	}
}
