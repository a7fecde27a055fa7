// Stand-in for W3i's horizontal progress bar of the video offer.
package com.w3i.offerwall.custom.views;

import android.content.Context;
import android.widget.ProgressBar;

public class LinearProgressBar extends ProgressBar {

    public LinearProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    /** The bar holds nothing beyond what the view system frees. */
    public void release() {
    }
}
