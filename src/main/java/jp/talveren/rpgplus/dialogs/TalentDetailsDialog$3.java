package jp.talveren.rpgplus.dialogs;

import android.content.Context;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * Handles the server result for saving a talent. The tile and context are captured when the
 * request is made.
 */
class TalentDetailsDialog$3 implements CommandProtocol {
    final TalentDetailsDialog dialog;
    final TalentTile tile;
    final Context context;

    TalentDetailsDialog$3(TalentDetailsDialog dialog, TalentTile pTile, Context pContext) {
        this.dialog = dialog;
        tile = pTile;
        context = pContext;
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        WaitDialog.close();
        // The subclass is notified before the dialog is dismissed.
        dialog.onSkillLearned(tile);
        dialog.dismiss();
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, String errorMsg, String errorType) {
        WaitDialog.close();
        // The message comes from the captured context rather than the dialog.
        ErrorDialogFragment errorDialog = new ErrorDialogFragment(context.getString(R.string.error_saving_skill));

        errorDialog.show(dialog.getFragmentManager());
    }
}
