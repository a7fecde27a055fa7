/*
 * Floating-text view for the store that builds new text parameters on each call, using the
 * application's bold Bitstream typeface and a font size taken from dimension resources.
 */
package jp.talveren.rpgplus.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.text.FloatingTextsView;

public class StoreFloatingTextView extends FloatingTextsView {
    
    public StoreFloatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public FloatingTextsParams getFloatingTextsParams() {
        Typeface tf = RPGPlusApplication.font().getBitstreamBold();
        // getDimension returns pixels for the current display, and the int cast below truncates,
        // so 14.7 becomes 14.
        float fontSizeResult = getResources().getDimension(R.dimen.floating_text_font_size);
        return new FloatingTextsParams(this, (int) fontSizeResult, tf, 3);
    }
}
