// Stand-in for W3i's offer description: the settings its items read. The icon wraps its art, with no margins;
// the title is black and the description dark grey.
package com.w3i.offerwall.ui;

import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;

import com.w3i.common.PixelSize;

public class OfferDescriptionLayout {
    private final PixelSize iconSize = new PixelSize(LayoutParams.WRAP_CONTENT);
    private final PixelSize margin = new PixelSize(0);

    public static PixelSize getIconSize(OfferDescriptionLayout layout) {
        return layout.iconSize;
    }

    public static PixelSize getMargin(OfferDescriptionLayout layout) {
        return layout.margin;
    }

    public static int getTitleColor(OfferDescriptionLayout layout) {
        return Color.BLACK;
    }

    public static int getDescriptionColor(OfferDescriptionLayout layout) {
        return Color.DKGRAY;
    }
}
