/*
 * Stacks a one-line bold scrolling title above a description of at most two lines, for an
 * offerwall row. Colors come from OfferwallRow's title and description constants. Construction
 * creates, lays out and styles the views, in that order. The static getters hand both text views
 * to outside code so it can set their text. release() nulls and detaches the views, after which
 * the getters return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.ui.OfferwallRow;

public class OfferwallRowContent extends RelativeLayout{

	private ScrollingTextView titleView;
	private TextView descriptionView;
	
	final OfferwallRow row;
	
	/**
	 * Private; reached only through the three-argument constructor.
	 */
	private OfferwallRowContent(OfferwallRow offerwallRow, Context context) {
		super(context);
		row=offerwallRow;

		createViews(context);
		layoutViews();
		styleViews();
	}

	// The third argument is not used
	public OfferwallRowContent(OfferwallRow offerwallRow, Context context, OfferwallRowContent content) {
		this(offerwallRow, context);
	}

	public static ScrollingTextView getTitleView(OfferwallRowContent offerwallRowContent)
	{
		return offerwallRowContent.titleView;
	}
	
	public static TextView getDescriptionView(OfferwallRowContent offerwallRowContent)
	{
		return offerwallRowContent.descriptionView;
	}
	
	private void createViews (Context context)
	{
		titleView = new ScrollingTextView(context);
		descriptionView = new TextView(context);

		// The BELOW rule for the description refers to id 2003, so the title's id must stay in
		// step with that rule.
		titleView.setId(2003);
		descriptionView.setId(2004);

		addView(titleView);
		addView(descriptionView);
	}
	
	private void layoutViews()
	{
		// The layout for the title
		LayoutParams p1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p1.addRule(ALIGN_PARENT_TOP);

		titleView.setLayoutParams(p1);

		// The layout for the description
		LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p2.addRule(BELOW, 2003);

		descriptionView.setLayoutParams(p2);
	}
	
	private void styleViews()
	{
		titleView.setTextColor(OfferwallRow.OFFER_TITLE_COLOR);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		// The title is held to a single line; the description may wrap to two.
		titleView.setMaxLines(1);
		titleView.setTextSize(16);

		descriptionView.setTextColor(OfferwallRow.OFFER_DESCRIPTION_COLOR);
		descriptionView.setTypeface(Typeface.DEFAULT);
		descriptionView.setMaxLines(2);
		descriptionView.setTextSize(11);
	}
	
	//
	// Public methods
	//
	public void release ()
	{
		// De-reference the sub-views for GC and remove them
		titleView = null;
		descriptionView = null;
		removeAllViews();
	}
}
