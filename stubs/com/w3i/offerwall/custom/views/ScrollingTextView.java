// Stand-in for W3i's text view whose text scrolls sideways on one line when it is too long to fit.
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }
}
