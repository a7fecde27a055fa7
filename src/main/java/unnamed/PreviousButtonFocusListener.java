/*
 * Switches a label's text between two strings of a PreviousButtonLayout, according to whether the
 * focus is gained or lost. The layout's fields are read at each change, so later changes to them
 * show at the next focus change.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Highlights the label of the catalog's "previous" button while the button has focus.
 */
public class PreviousButtonFocusListener implements View.OnFocusChangeListener {
    private final PreviousButtonLayout layout;
    private final TextView label;

    public PreviousButtonFocusListener(PreviousButtonLayout layout, TextView label) {
        this.layout = layout;
        this.label = label;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        label.setText(hasFocus ? layout.prevHighlightText : layout.prevText);
    }
}
