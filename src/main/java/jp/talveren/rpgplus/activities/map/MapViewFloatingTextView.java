/*
 * A map-screen floating text view whose only customisation is its style. getFloatingTextsParams
 * passes the base class this view, a size read from a dimension resource and truncated to int, the
 * app's bold font and a fixed 3.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.uilib.text.FloatingTextsView;
import jp.talveren.uilib.text.FloatingTextsView.FloatingTextsParams;

public class MapViewFloatingTextView extends FloatingTextsView {

    public MapViewFloatingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FloatingTextsParams getFloatingTextsParams() {
        // Default text style setup
        Typeface textFont = RPGPlusApplication.font().getBitstreamBold();
        return new FloatingTextsParams(MapViewFloatingTextView.this, (int) getResources().getDimension(2131493912), textFont,
                3);

    }

}
