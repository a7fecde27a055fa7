/*
 * Shows either an info layout with a single OK button or a confirm layout with confirm and cancel
 * buttons, chosen by isInfo, with the given title and description. Every button dismisses, and
 * only confirm first calls GeneralDialogListener.onConfirmed. On the confirm layout, the buttons
 * are hidden or relabelled by matching the title text against string resources.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.uilib.button.StyleableButton;

public class GeneralDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * Used to resolve string resources for the title comparisons; it must be set through a
     * constructor for any view to be built.
     */
    private Activity activity = null;
    private GeneralDialogListener listener = null;
    private String title = null;
    private String description = null;
    /**
     * True selects dialog_general_info, whose OK button only dismisses; no title is set on that
     * layout.
     */
    private boolean isInfo = false;

    public GeneralDialog() {
    }

    public GeneralDialog(Activity activity, GeneralDialogListener listener, String title, String description) {
        this.activity = activity;
        this.listener = listener;
        this.title = title;
        this.description = description;
    }

    public GeneralDialog(Activity activity, GeneralDialogListener listener, String title, String description, boolean isInfo) {
        this.activity = activity;
        this.listener = listener;
        this.title = title;
        this.description = description;
        this.isInfo = isInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        // With the no-argument constructor, as when the system recreates the dialog, activity
        // stays null: this returns a null view and the dialog closes.
        if (activity != null) {
            // Both layouts share the dialog_general_description id, so the description is set once
            // after this branch.
            if (isInfo) {
                view = inflater.inflate(R.layout.dialog_general_info, container, false);
                ((StyleableButton) view.findViewById(R.id.dialog_general_info_buttonOK)).setOnClickListener(this);
            } else {
                view = inflater.inflate(R.layout.dialog_general, container, false);

                ((TextView) view.findViewById(R.id.dialog_general_title)).setText(title);

                View btnConfirm = view.findViewById(R.id.dialog_general_btnConfirm);
                btnConfirm.setOnClickListener(this);

                View btnCancel = view.findViewById(R.id.dialog_general_btnCancel);
                btnCancel.setOnClickListener(this);

                // A title equal to the enter_battle text hides both buttons, leaving only the
                // title and description on screen.
                if (title.equals(activity.getText(R.string.enter_battle).toString()) || isInfo) {

                    ((StyleableButton) view.findViewById(R.id.dialog_general_btnConfirm)).setVisibility(View.GONE);
                    ((StyleableButton) view.findViewById(R.id.dialog_general_btnCancel)).setVisibility(View.GONE);
                }
                // For the guild-leave title the buttons keep their roles but take the leave and
                // cancel labels.
                if (title.equals(activity.getText(R.string.dialogview_popup_guild_leave_title).toString())) {
                    ((StyleableButton) view.findViewById(R.id.dialog_general_btnConfirm))
                            .setText(activity.getText(R.string.dialogview_popup_btn_leave).toString());
                    ((StyleableButton) view.findViewById(R.id.dialog_general_btnCancel))
                            .setText(activity.getText(R.string.dialogview_popup_btn_cancel).toString());
                }
            }
            ((TextView) view.findViewById(R.id.dialog_general_description)).setText(description);
        } else {
            dismiss();
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_general_info_buttonOK:
                this.dismiss();
                break;
            case R.id.dialog_general_btnConfirm:
                // listener must be non-null whenever the confirm layout is used; it runs before
                // dismiss.
                this.listener.onConfirmed();
                this.dismiss();
                break;
            case R.id.dialog_general_btnCancel:
                this.dismiss();
                break;
        }
    }
}
