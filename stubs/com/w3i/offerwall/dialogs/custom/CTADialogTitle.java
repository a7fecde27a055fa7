// Stand-in for the title styles of W3i's call-to-action dialog: text sizes in sp and colours.
package com.w3i.offerwall.dialogs.custom;

import android.graphics.Color;

public class CTADialogTitle {

    public static float getTitleTextSize() {
        return 18;
    }

    public static int getTitleTextColor() {
        return Color.WHITE;
    }

    public static float getEarnedTextSize() {
        return 12;
    }

    public static int getEarnedTextColor() {
        return Color.WHITE;
    }

    public static float getAmountTextSize() {
        return 24;
    }

    public static int getAmountTextColor() {
        return Color.YELLOW;
    }

    public static float getCurrencyTextSize() {
        return 18;
    }

    public static int getCurrencyTextColor() {
        return Color.WHITE;
    }
}
