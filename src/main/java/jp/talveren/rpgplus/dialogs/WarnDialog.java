/*
 * Shows a title and a text in the info dialog layout. Both are passed as fragment arguments under
 * InfoFragment's keys, and tapping anywhere on the view dismisses the dialog.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;

/**
 * A warning with a title and details, closed with a tap.
 */
public class WarnDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * The strings go into the arguments Bundle rather than into fields, so they stay with the
     * fragment; onCreateView reads them back from there.
     */
    public static WarnDialog newInstance(String title, String details) {
        WarnDialog dialog = new WarnDialog();
        Bundle arguments = new Bundle();
        arguments.putString(InfoFragment.ARGUMENT_TITLE, title);
        arguments.putString(InfoFragment.ARGUMENT_TEXT, details);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info_fragment, container, false);
        ((TextView) view.findViewById(R.id.info_fragment_title)).setText(getArguments().getString(InfoFragment.ARGUMENT_TITLE));
        ((TextView) view.findViewById(R.id.info_fragment_text)).setText(getArguments().getString(InfoFragment.ARGUMENT_TEXT));
        // The click listener is on the root view, so any tap on the dialog's content closes it.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
