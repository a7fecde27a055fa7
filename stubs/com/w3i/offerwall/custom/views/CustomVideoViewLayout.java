// Stand-in for W3i's video offer layout: only the size of its buttons, which its overlay reads; they wrap their art.
package com.w3i.offerwall.custom.views;

import android.view.ViewGroup.LayoutParams;

import com.w3i.common.PixelSize;

public class CustomVideoViewLayout {
    private final PixelSize buttonMetrics = new PixelSize(LayoutParams.WRAP_CONTENT);

    public static PixelSize getButtonMetrics(CustomVideoViewLayout layout) {
        return layout.buttonMetrics;
    }
}
