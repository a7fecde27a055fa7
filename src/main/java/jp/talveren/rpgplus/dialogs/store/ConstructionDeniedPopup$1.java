package jp.talveren.rpgplus.dialogs.store;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.LocalPlayerBuilding;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * Callback for the instant construction command.
 */
class ConstructionDeniedPopup$1 implements CommandProtocol {

    final ConstructionDeniedPopup popup;

    ConstructionDeniedPopup$1(ConstructionDeniedPopup constructionDeniedPopup) {
        popup = constructionDeniedPopup;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // The rank is captured now so the task can tell whether it changed.
        int rank = popup.building.mPlayerBuilding.mPlayerBuilding.mUpgradeRank;
        LocalPlayerBuilding playerBuilding = popup.building.mPlayerBuilding;

        (new ConstructionDeniedPopup$1$1(this, RPGPlusApplication.getDatabaseAgent(), playerBuilding, rank, response)).execute();
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String buttonText) {
        WaitDialog.close();

        // An empty message shows no error dialog. The popup is dismissed either way.
        if (!"".equals(message)) {
            (new ErrorDialogFragment(message)).show(popup.getFragmentManager());
        }

        popup.dismiss();
    }
}
