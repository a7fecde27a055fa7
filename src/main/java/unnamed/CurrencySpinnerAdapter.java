/*
 * Feeds a list of PublisherCurrency objects to a spinner and shows each entry's display name in a
 * TextView. The closed spinner uses small black text; the open drop-down uses larger dark gray
 * text on white with padding. The list and the application context are captured at construction.
 * The static accessors let outside code read or swap the list. clear() empties and drops both, so
 * no count, item or view call may follow it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.w3i.offerwall.business.PublisherCurrency;
import com.w3i.offerwall.ui.SortingBar;

import java.util.List;

public class CurrencySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
	
	private List<PublisherCurrency> currencies;
	private Context context;

	final SortingBar bar;
	
	/**
	 * Returns the list the adapter holds, not a copy.
	 */
	public static List getCurrencies(CurrencySpinnerAdapter adapter)
	{
		return adapter.currencies;
	}
	
	/**
	 * Only swaps the reference; nothing here tells the spinner that its data changed.
	 */
	public static void setCurrencies(CurrencySpinnerAdapter adapter, List list)
	{
		adapter.currencies=list;
	}
	
	
	//
	// PUBLIC_INTERFACE
	// Public methods
	//
	public CurrencySpinnerAdapter(SortingBar sortingBar, Context context,
			List list) {
		super();
		bar=sortingBar;
		currencies = list;
		
		// Capture the application context
		this.context = context.getApplicationContext();
	}

	public void clear() {
		// Clear our context and currency list for GC
		context = null;
		if (currencies != null) {
			// Empties the list object itself, so the list the caller passed in is emptied too, not
			// just released.
			currencies.clear();
			currencies = null;
		}
	}

	@Override
	public int getCount() {
		// Needs a list to be present; after clear() the currencies field is null.
		return currencies.size();
	}

	@Override
	public Object getItem(int index) {
		return currencies.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an id stays tied to an entry only while the list
		// order stays the same.
		return index;
	}

	@Override
	public View getView(int position, View offerView, ViewGroup parent) {
		TextView view;
		// A recycled view is cast to TextView, so only views this adapter created may come back
		// here. Both branches set text, size and color in full.
		if (offerView == null) {
			view = new TextView(context);
			view.setText(currencies.get(position).getDisplayName());
			view.setTextSize(10);
			view.setTextColor(Color.BLACK);
		}

		else {
			view = (TextView) offerView;
			view.setText(currencies.get(position).getDisplayName());
			view.setTextSize(10);
			view.setTextColor(Color.BLACK);
		}

		return view;
	}
	
	// Override to provide desired attributes when list view is opened.
	@Override
	public View getDropDownView(int position, View offerView, ViewGroup parent) {
		TextView view;
		if (offerView == null) {

			view = new TextView(context);
		}

		else {

			view = (TextView) offerView;
		}

		// Styling runs after the reuse check, so recycled drop-down rows get the same look as new
		// ones.
		view.setText(currencies.get(position).getDisplayName());
		view.setTextSize(14);
		view.setTextColor(Color.DKGRAY);
		view.setBackgroundColor(Color.WHITE);
		view.setPadding(10, 10, 10, 10);

		return view;
	}

}
