/*
 * Adapts a growing list of ListItem rows to a list view. addRow appends items and getCount reports
 * them. getView reuses the recycled view or builds a ListRow, then fills that row's icon and text
 * views from the item at the given position.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.w3i.offerwall.dialogs.ListDialog;
import com.w3i.offerwall.dialogs.ListDialog.ListRow;

import java.util.ArrayList;

public class ListDialogAdapter extends BaseAdapter {

	final ListDialog dialog;
	private ArrayList<ListItem> rows = null;
	
	public ListDialogAdapter(ListDialog dialog) {
		super();
		this.dialog = dialog;
		rows = new ArrayList<ListItem>();
	}
	
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addRow(ListItem listItem) {
		this.rows.add(listItem);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null) {
			v = new ListRow(dialog);
		}
		
		ListItem listItem = rows.get(position);
		
		// Finds the row's children by fixed ids, so any row view handed in must contain a TextView
		// and an ImageView with these ids.
		TextView tvText = (TextView)v.findViewById(10002);
		ImageView ivIcon = (ImageView)v.findViewById(10001);
		
		// Use the current item to populate the data in the current view row.
		
		if(listItem.icon != null) {
			ivIcon.setImageDrawable(listItem.icon);
			ivIcon.setVisibility(View.VISIBLE);
		} else {
			// GONE hides the icon and also removes its space, so a recycled row does not show the
			// previous item's icon.
			ivIcon.setVisibility(View.GONE);
		}
		if(listItem.text != null) {
			tvText.setText(listItem.text);
		}
		
		return v;
	}

	
	@Override
	public int getItemViewType(int position) {
		return 1;
	}
	

	
}
