/*
 * Builds a black row holding one white, focusable "< Previous" label. Its clicks go to the
 * CatalogActivity, and its focus changes go to a PreviousButtonFocusListener, which receives both
 * this layout and the label.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannedString;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.CatalogActivity;

public final class PreviousButtonLayout extends RelativeLayout {

        /**
         * Both labels are package-visible instance fields, a plain one and an orange variant, so
         * other code holding the layout can read them.
         */
        final SpannedString prevText = new SpannedString(
                Html.fromHtml("<html><div='style:font-size:7px'>&lt; Previous</div></html>"));
        final SpannedString prevHighlightText = new SpannedString(
                Html.fromHtml("<html><div='style:font-size:7px;color:#ffA500'>&lt; Previous</div></html>"));

        public PreviousButtonLayout(CatalogActivity catalog,Context context){
            super(context);

            this.setBackgroundColor(Color.BLACK);
            TextView textList = new TextView(context);
            textList.setTextColor(ColorStateList.valueOf(Color.WHITE));

            textList.setId(10001);

            textList.setText(prevText);

            textList.setPadding(5, 2, 5, 2);

            textList.setFocusable(true);
            textList.setOnFocusChangeListener(new PreviousButtonFocusListener(this,textList) );

            textList.setOnClickListener(catalog);

            textList.setEnabled(true);
            // The layout itself wraps its content with no margins, while the label is inset two
            // pixels from the left.
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            this.setLayoutParams(lp);

            LayoutParams relativeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relativeParams.setMargins(2,0,0,0);
            relativeParams.addRule(RelativeLayout.ALIGN_BASELINE);
            this.addView(textList, relativeParams);

        }
}
