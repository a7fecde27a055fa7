// Stand-in for W3i's offer history table: the settings its rows and icons read. Icons wrap their art, which
// is not shipped, and have no top margin; the text is black.
package com.w3i.offerwall.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.w3i.common.PixelSize;

public class HistoryTable {
    private final PixelSize iconWidth = new PixelSize(LayoutParams.WRAP_CONTENT);
    private final PixelSize iconHeight = new PixelSize(LayoutParams.WRAP_CONTENT);
    private final PixelSize iconTopMargin = new PixelSize(0);

    public static int getTextColor() {
        return Color.BLACK;
    }

    public static PixelSize getIconWidth(HistoryTable table) {
        return table.iconWidth;
    }

    public static PixelSize getIconHeight(HistoryTable table) {
        return table.iconHeight;
    }

    public static PixelSize getIconTopMargin(HistoryTable table) {
        return table.iconTopMargin;
    }

    /** The icon art is not shipped. */
    public static Drawable getIconDrawable(HistoryTable table) {
        return null;
    }

    /** Nothing listens to the icons. */
    public static View.OnClickListener getIconClickListener(HistoryTable table) {
        return null;
    }
}
