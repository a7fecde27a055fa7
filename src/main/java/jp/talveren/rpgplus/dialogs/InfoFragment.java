/*
 * Renders text and an optional title from its arguments bundle, under the keys that
 * DialogHelper.getInfoDialog fills in.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;

public class InfoFragment extends RPGPlusFragment {

    public static final String ARGUMENT_TEXT = "argument_text";
    public static final String ARGUMENT_TITLE = "argument_title";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info_fragment, container, false);
        Bundle arguments = getArguments();
        // Without arguments the layout is returned as inflated, with neither text nor title set.
        if (arguments != null) {
            TextView title = (TextView) view.findViewById(R.id.info_fragment_title);
            TextView text = (TextView) view.findViewById(R.id.info_fragment_text);
            String titleText = arguments.getString(ARGUMENT_TITLE);
            text.setText(arguments.getString(ARGUMENT_TEXT));
            // A null or empty title hides the title view entirely; for example, getInfoDialog(ctx,
            // text) stores a null title, so only the text shows.
            if (titleText != null && titleText.length() > 0) {
                title.setText(titleText);
            } else {
                title.setVisibility(View.GONE);
            }
        }
        return view;
    }

}
