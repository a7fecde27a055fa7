package unnamed;

import android.graphics.drawable.Drawable;

import com.w3i.offerwall.dialogs.ListDialog;

/**
 * Plain holder that ListDialogAdapter reads directly. A null icon hides the icon view, and a null
 * text leaves the row text unchanged.
 */
public class ListItem {
	final ListDialog dialog;
	Drawable icon = null;
	String text = null;
	
	/**
	 * Represents an item that would be displayed in a dialog with an icon and a text.
	 * @param icon The icon to be displayed.
	 * @param text The text to be displayed.
	 */
	public ListItem(ListDialog dialog, Drawable icon, String text) {
		this.dialog = dialog;
		this.icon = icon;
		this.text = text;
	}
}
