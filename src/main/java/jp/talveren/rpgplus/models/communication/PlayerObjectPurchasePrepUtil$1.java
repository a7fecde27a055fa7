package jp.talveren.rpgplus.models.communication;

import com.funzio.pure2D.Scene;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;

/**
 * Handles the building buy command's result.
 */
class PlayerObjectPurchasePrepUtil$1 implements CommandProtocol {
    final MapModel model;
    final MapPlayerBuilding building;
    final PlayerObjectPurchasePrepUtil util;
    final Scene scene;

    PlayerObjectPurchasePrepUtil$1(PlayerObjectPurchasePrepUtil util, MapPlayerBuilding building, MapModel model, Scene scene) {
        this.util = util;
        this.building = building;
        this.model = model;
        this.scene = scene;
    }

    @Override
    public void onCommandSuccess(final CommandResponse response) {
        // Success is handled in a database task because rebuilding the building needs local
        // database rows.
        new PlayerObjectPurchasePrepUtil$1$1(this, RPGPlusApplication.getDatabaseAgent(), response).execute();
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
