package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.w3i.common.Log;
import com.w3i.offerwall.custom.views.ScrollingTextView;
import com.w3i.offerwall.ui.HistoryTable;

/**
 * One table row of four text cells. Only the first cell scrolls, and only the last is
 * right-aligned.
 */
public class HistoryRow extends TableRow{
	
	private TextView column1View = null;
	private TextView column2View = null;
	private TextView column3View = null;
	private TextView column4View = null;

	final HistoryTable history;
	//
	// MAIN_LOGIC
	// Constructor
	//
	private HistoryRow(HistoryTable table, Context context) {
		super(context);
		
		history = table;
		
		// 5 px of padding above and below each row.
		this.setPadding(0, 5, 0, 5);
		// Create cell views
		createCells(context);
		// Layout cell views
		layoutCells();
		// Add cell views to the table
		addCells();
	}

	// The third argument is not used
	public HistoryRow(HistoryTable table, Context context, HistoryRow row) {
		this(table, context);
	}
	
	private void createCells(Context context)
	{
		column1View = new ScrollingTextView(context);
		column2View = new TextView(context);
		column3View = new TextView(context);
		column4View = new TextView(context);
	}
	
	private void layoutCells()
	{
		// Create table row parameters
		TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		// One params object is shared by all four cells, so changing it later changes the layout
		// of every cell.
		params.setMargins(5, 0, 5, 0);

		// Apply parameters
		column1View.setLayoutParams(params);
		column2View.setLayoutParams(params);
		column3View.setLayoutParams(params);
		column4View.setLayoutParams(params);

		// Set text size
		column1View.setTextSize(11);
		// All cells use 11 sp text.
		column2View.setTextSize(11);
		column3View.setTextSize(11);
		column4View.setTextSize(11);

		// Set text color
		column1View.setTextColor(HistoryTable.getTextColor());
		column2View.setTextColor(HistoryTable.getTextColor());
		column3View.setTextColor(HistoryTable.getTextColor());
		column4View.setTextColor(HistoryTable.getTextColor());

		// Align text: the last column to the right, the others to the left
		column1View.setGravity(Gravity.LEFT);
		column2View.setGravity(Gravity.LEFT);
		column3View.setGravity(Gravity.LEFT);
		column4View.setGravity(Gravity.RIGHT);
	}
	
	
	private void addCells()
	{
		// The order of these calls sets the column order, left to right.
		addView(column1View);
		addView(column2View);
		addView(column3View);
		addView(column4View);
	}
	
	//
	// PUBLIC_INTERFACE
	// Public methods
	//
	
	public void setCells(String cell1, String cell2, String cell3, String cell4)
	{
		// Arguments fill columns 1 to 4 in order.
		column1View.setText(cell1);
		column2View.setText(cell2);
		column3View.setText(cell3);
		column4View.setText(cell4);
	}
	
	/**
	 * After release the fields are null, so a later setCells throws NullPointerException. Any
	 * exception raised here is logged and swallowed.
	 */
	public void release()
	{
		try {
			// Null out the child views
			column1View = null;
			column2View = null;
			column4View = null;
			column3View = null;

			// Remove the child views
			removeAllViews();
		} catch (Exception e) {
			// Catch anything
			Log.d("HistoryTable: Unexpected exception caught in HistoryTableRow.release().");
			e.printStackTrace();
		}
	}

}
