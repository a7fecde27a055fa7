// Stand-in for the focus listener of Flurry's catalog "previous" button: the label is highlighted while focused.
package unnamed;

import android.view.View;
import android.widget.TextView;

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
