// Stand-in for W3i's offer list: the ids and settings its rows read. Separators are a grey line; the
// load-more button wraps its art.
package com.w3i.offerwall.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup.LayoutParams;

import com.w3i.common.PixelSize;

public class OfferwallOfferList {
    public static final int ID_ROW = 4001;
    public static final int ID_SEPARATOR = 4002;

    private final Drawable separatorDrawable = new ColorDrawable(Color.GRAY);
    private final PixelSize loadMoreWidth = new PixelSize(LayoutParams.WRAP_CONTENT);
    private final PixelSize loadMoreHeight = new PixelSize(LayoutParams.WRAP_CONTENT);
    private final OfferwallRowSettings rowSettings = new OfferwallRowSettings();

    public static Drawable getSeparatorDrawable(OfferwallOfferList list) {
        return list.separatorDrawable;
    }

    public static PixelSize getLoadMoreWidth(OfferwallOfferList list) {
        return list.loadMoreWidth;
    }

    public static PixelSize getLoadMoreHeight(OfferwallOfferList list) {
        return list.loadMoreHeight;
    }

    public static OfferwallRowSettings getRowSettings(OfferwallOfferList list) {
        return list.rowSettings;
    }
}
