/*
 * Shows an error dialog whose title and message each come from a resource id, then a string, then
 * a default resource, in that order of preference. The button and the close icon share one click
 * handler that runs the listeners and then dismisses. Callers configure it through a constructor
 * and the setters, and those values only take effect if set before onCreateView reads them. The
 * static displayError shows a plain non-cancelable AlertDialog instead of this fragment.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.uilib.button.StyleableButton;

public class ErrorDialogFragment extends RPGPlusDialogFragment implements View.OnClickListener {

    private static final String TAG = ErrorDialogFragment.class.getSimpleName();
    /**
     * Set by a constructor or by the View variant of setPositiveButton; a later call replaces the
     * earlier listener.
     */
    private View.OnClickListener buttonListener;
    /**
     * Final, so only a constructor can set it; when null the button keeps the text from the
     * layout.
     */
    private final String buttonText;
    private DialogInterface.OnClickListener dialogListener;
    private int titleResId;
    /**
     * Zero means unset: onCreateView uses these ids only when they are greater than zero.
     */
    private int messageResId;
    private int defaultMessageResId = R.string.dialog_error_message;
    private int defaultTitleResId = R.string.dialog_error_title;
    private String message;
    private String title;

    // ------------------------------------------------------------------------
    // CONSTRUCTORS
    // ------------------------------------------------------------------------

    public ErrorDialogFragment(String message, String buttonText, View.OnClickListener listener) {
        this.message = message;
        this.buttonText = buttonText;
        this.buttonListener = listener;
    }

    public ErrorDialogFragment() {
        this(null, null, null);
    }

    public ErrorDialogFragment(String message) {
        this(message, null, null);
    }

    public ErrorDialogFragment(String message, View.OnClickListener listener) {
        this(message, null, listener);
    }

    public ErrorDialogFragment(String message, String buttonText) {
        this(message, buttonText, null);
    }

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------

    @Override
    public void onClick(View v) {

        // Both listeners run when set, the View one first; it receives the fragment's root view
        // rather than the tapped view v.
        if (buttonListener != null) {
            buttonListener.onClick(getView());
        }

        if (dialogListener != null) {
            // The which argument is always 0 here, whichever of the two views was tapped.
            dialogListener.onClick(getDialog(), 0);
        }

        // Runs after both listeners, so they still see the dialog showing.
        dismiss();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.error_dialog, container, false);

        StyleableButton button = (StyleableButton) v.findViewById(R.id.error_dialog_button);

        if (buttonText != null) {
            button.setText(buttonText);
        }

        // The close icon gets this same listener, so tapping it also fires both callbacks before
        // dismissing.
        button.setOnClickListener(this);

        View closebutton = v.findViewById(R.id.image_button_close);
        closebutton.setOnClickListener(this);

        TextView message = (TextView) v.findViewById(R.id.error_dialog_message);

        // Example: after setMessage(R.string.x) with "Oops" given to the constructor, the resource
        // text shows; with no id and a message of "" the default resource shows.
        if (messageResId > 0) {
            message.setText(messageResId);
        } else if (this.message != null && !"".equals(this.message)) {
            message.setText(this.message);
        } else {
            message.setText(defaultMessageResId);
        }

        TextView title = (TextView) v.findViewById(R.id.error_dialog_title);
        if (titleResId > 0) {
            title.setText(titleResId);
        } else if (this.title != null && !"".equals(this.title)) {
            title.setText(this.title);
        } else {
            title.setText(defaultTitleResId);
        }

        return v;
    }

    /**
     * Needs no instance: title and message are resource ids resolved through ctxt, and only the OK
     * button closes it because setCancelable(false) blocks back presses.
     */
    public static void displayError(int title, int message, Context ctxt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctxt, R.style.MainDialogFragment));

        builder.setTitle(ctxt.getString(title)).setCancelable(false).setMessage(ctxt.getString(message)).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // show throws BadTokenException when the window token is gone; the error is dropped and
        // nothing is shown.
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            // the activity is no longer running, nothing to show the error on
        }
    }

    /**
     * Only used when neither a resource id nor a non-empty string was given for the title.
     */
    public void setDefaultTitle(int id) {
        this.defaultTitleResId = id;
    }

    public void setDefaultMessage(int id) {
        this.defaultMessageResId = id;
    }

    public void setTitle(int id) {
        this.titleResId = id;
    }

    public void setMessage(int id) {
        this.messageResId = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(int id, android.view.View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void setPositiveButton(int id, DialogInterface.OnClickListener listener) {
        this.dialogListener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * jp.talveren.rpgplus.fragments.units.event.FZEventListener#handleEvent(jp.talveren.rpgplus.fragments
     * .units.event.FZEvent)
     */
    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
