/*
 * Formats and parses whole numbers with the device locale's integer format, and shrinks a
 * TextView's text size to fit a box.
 */
package jp.talveren.rpgplus.utils;

import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Number formatting for the HUD and the menus.
 */
public class FormatUtil {

    /**
     * @return the number with the device locale's grouping, e.g. 1234567 gives "1,234,567"
     */
    public static String formatNumberToLocalCurrency(long number) {
        // The grouping follows the default locale: the same 1234567 gives "1.234.567" under a
        // German locale.
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * Reads back a number written by {@link #formatNumberToLocalCurrency(long)}; text that holds
     * no number gives 0.
     */
    public static int readNumberFromLocalCurrencyString(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // The integer format stops at a decimal mark, so "1.5" reads as 1 in English; text
            // after a number is ignored, and only text that starts with no number throws and gives
            // 0.
            return NumberFormat.getIntegerInstance().parse(text.trim()).intValue();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Shrinks the view's text size until its text fits inside the given width and height, less
     * the view's padding.
     */
    public static void scaleTextInView(TextView view, int maxWidth, int maxHeight) {
        String text = view.getText() == null ? "" : view.getText().toString();
        int width = maxWidth - view.getPaddingLeft() - view.getPaddingRight();
        int height = maxHeight - view.getPaddingTop() - view.getPaddingBottom();
        // Measures with a copy, so the view's own paint is unchanged until the final size is set.
        Paint paint = new Paint(view.getPaint());
        float size = view.getTextSize();
        paint.setTextSize(size);
        // Steps down one pixel at a time and stops at 1 even if the text still does not fit; a
        // single line is measured, against the line spacing.
        while (size > 1 && (paint.measureText(text) > width || paint.getFontSpacing() > height)) {
            size--;
            paint.setTextSize(size);
        }
        // getTextSize is in pixels, so the size is set back in pixels rather than scaled points.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
