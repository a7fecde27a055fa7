// Stand-in for a row of W3i's offer wall: keeps the look its labels read. There is no offer wall here, so a
// row shows no offer.
package com.w3i.offerwall.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.w3i.common.PixelSize;
import com.w3i.offerwall.business.OfferBasic;

public class OfferwallRow extends RelativeLayout {
    public static final int OFFER_TITLE_COLOR = Color.BLACK;
    public static final int OFFER_DESCRIPTION_COLOR = Color.DKGRAY;

    private final OfferwallRowSettings settings;

    public OfferwallRow(Context context, OfferwallRowSettings settings) {
        super(context);
        this.settings = settings;
    }

    public static float getLabelTitleTextSize(OfferwallRow row) {
        return row.settings.labelTitleTextSize;
    }

    public static String getLabelTitleBackground(OfferwallRow row) {
        return row.settings.labelTitleBackground;
    }

    public static PixelSize getLabelTitlePadding(OfferwallRow row) {
        return row.settings.labelTitlePadding;
    }

    public static float getLabelDescriptionTextSize(OfferwallRow row) {
        return row.settings.labelDescriptionTextSize;
    }

    public static String getLabelDescriptionBackground(OfferwallRow row) {
        return row.settings.labelDescriptionBackground;
    }

    public void settingListData(OfferBasic offer) {
    }

    public void release() {
        removeAllViews();
    }
}
