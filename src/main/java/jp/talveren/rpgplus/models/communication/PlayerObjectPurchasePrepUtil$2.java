package jp.talveren.rpgplus.models.communication;

import com.funzio.pure2D.Scene;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;

/**
 * Handles the prop buy command's result.
 */
class PlayerObjectPurchasePrepUtil$2 implements CommandProtocol {
    final MapModel model;
    final Scene scene;
    final PlayerObjectPurchasePrepUtil util;

    PlayerObjectPurchasePrepUtil$2(PlayerObjectPurchasePrepUtil util, MapModel model, Scene scene) {
        this.util = util;
        this.model = model;
        this.scene = scene;
    }

    @Override
    public void onCommandSuccess(final CommandResponse response) {
        // Success is handled in a database task because the prop's row is read from the local
        // database.
        new PlayerObjectPurchasePrepUtil$2$1(this, RPGPlusApplication.getDatabaseAgent(), response).execute();
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // The wait dialog is closed on every error. Only an empty message uses the generic string
        // resource; a null message takes the first branch.
        WaitDialog.close();

        // if error, display it
        if (!"".equals(errorMessage)) {
            ErrorDialogFragment dialog = new ErrorDialogFragment(errorMessage);
            dialog.show(this.util.mapActivity.getSupportFragmentManager());
        } else {
            // error occurred, but we don't know why?
            ErrorDialogFragment dialog = new ErrorDialogFragment(this.util.mapActivity.getString(R.string.requestErrorNoPlayer));
            dialog.show(this.util.mapActivity.getSupportFragmentManager());
        }
    }
}
