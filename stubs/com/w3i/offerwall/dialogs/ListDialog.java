// Stand-in for W3i's dialog that lists rows of an icon and a text.
package com.w3i.offerwall.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListDialog extends Dialog {

    public ListDialog(Context context) {
        super(context);
    }

    // Stand-in for one row of W3i's list dialog: an icon (id 10001) beside a text (id 10002).
    public static class ListRow extends LinearLayout {

        public ListRow(ListDialog dialog) {
            super(dialog.getContext());
            ImageView icon = new ImageView(getContext());
            icon.setId(10001);
            addView(icon);
            TextView text = new TextView(getContext());
            text.setId(10002);
            addView(text);
        }
    }
}
