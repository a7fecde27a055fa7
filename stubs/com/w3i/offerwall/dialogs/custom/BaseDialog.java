// Stand-in for W3i's dialog sizes: its content may take 90% of the screen, and keeps the limits measured last.
package com.w3i.offerwall.dialogs.custom;

public class BaseDialog {
    private final float sizeRatio = 0.9f;
    private int maxHeight;
    private int maxWidth;
    private int minHeight;
    private int minWidth;

    public static float getSizeRatio(BaseDialog dialog) {
        return dialog.sizeRatio;
    }

    public static void setMaxSize(BaseDialog dialog, int maxHeight, int maxWidth) {
        dialog.maxHeight = maxHeight;
        dialog.maxWidth = maxWidth;
    }

    public static int getMaxHeight(BaseDialog dialog) {
        return dialog.maxHeight;
    }

    public static int getMaxWidth(BaseDialog dialog) {
        return dialog.maxWidth;
    }

    public static int getMinHeight(BaseDialog dialog) {
        return dialog.minHeight;
    }

    public static int getMinWidth(BaseDialog dialog) {
        return dialog.minWidth;
    }
}
