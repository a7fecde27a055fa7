/*
 * Shows a plain message dialog with one OK button that only closes it. newInstance stores the
 * message and a theme resource in the fragment arguments. onCreateDialog reads them back to build
 * a themed AlertDialog.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ContextThemeWrapper;

import jp.talveren.rpgplus.R;

public class AlertDialogFragment extends DialogFragment {

    /**
     * Use this factory rather than the constructor. The arguments bundle outlives fragment
     * re-creation, unlike plain fields.
     */
    public static AlertDialogFragment newInstance(String message, int theme) {
        AlertDialogFragment alert = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message",message);
        bundle.putInt("style",theme);
        alert.setArguments(bundle);
        return alert;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String message = getArguments().getString("message");
        int theme = getArguments().getInt("style");
        // The ContextThemeWrapper applies the given style to the dialog only, leaving the
        // activity's own theme unchanged.
        return new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), theme))
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create();
    }
}
