// Stand-in for W3i's dialog that lists rows of an icon and a text.
package com.w3i.offerwall.dialogs;

import android.app.Dialog;
import android.content.Context;

public class ListDialog extends Dialog {

    public ListDialog(Context context) {
        super(context);
    }
}
