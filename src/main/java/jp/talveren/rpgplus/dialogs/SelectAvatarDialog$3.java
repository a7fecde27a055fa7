package jp.talveren.rpgplus.dialogs;

import android.support.v4.app.FragmentManager;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

class SelectAvatarDialog$3 implements CommandProtocol {
    final SelectAvatarDialog dialog;

    SelectAvatarDialog$3(SelectAvatarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, String errorMsg, String errorType) {
        // The wait dialog is closed on both paths.
        WaitDialog.close();

        ErrorDialogFragment errorDialog = new ErrorDialogFragment(dialog.getContext().getResources().getString(R.string.error_saving_avatar));
        FragmentManager fm = dialog.getFragmentManager();
        // With no fragment manager, as when the dialog is detached, the error is not shown.
        if (fm != null) {
            errorDialog.show(fm);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        // The flag is set before dismissing, so code that reacts to the dismissal sees the change.
        dialog.mAvatarDidChange = true;
        RPGPlusApplication.controller().updateArea();
        dialog.dismiss();
    }
}
