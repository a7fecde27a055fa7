package jp.talveren.rpgplus.controllers.area;

import java.util.HashMap;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

class PlayerAreaManager$PlayerObjectSellUtil$1 implements CommandProtocol {
    final PlayerAreaManager$PlayerObjectSellUtil sellUtil;

    PlayerAreaManager$PlayerObjectSellUtil$1(PlayerAreaManager$PlayerObjectSellUtil sellUtil) {
        this.sellUtil = sellUtil;
    }

    @Override
    public void onCommandError(CommandResponse commandresponse, String errorMessage, String title) {
        WaitDialog.close();
        // An empty error message falls back to a generic string resource.
        if (!"".equals(errorMessage))
            (new ErrorDialogFragment(errorMessage)).show(sellUtil.activity.getSupportFragmentManager());
        else
            (new ErrorDialogFragment(sellUtil.activity.getString(2131231525))).show(sellUtil.activity.getSupportFragmentManager());
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        HashMap json = (HashMap) response.mReturnValue;
        // Both keys are unboxed directly, so a missing key throws NullPointerException.
        boolean buildingSold = ((Boolean) json.get("success")).booleanValue();
        int moneyYield = ((Integer) json.get("soft_currency_earned")).intValue();
        // When success is false nothing changes and the wait dialog is left open.
        if (buildingSold) {
            PlayerAreaManager.animateMoneyCollected(sellUtil.object, sellUtil.activity, moneyYield);
            MapModel mapModel = RPGPlusApplication.mapModel();
            if (sellUtil.isBuilding) {
                mapModel.remove(sellUtil.object);
                // Player buildings are keyed by the boxed building id.
                RPGPlusApplication.gameModel().mActivePlayer.getPlayerBuildings().remove(Integer.valueOf(((MapPlayerBuilding)sellUtil.object).mPlayerBuilding.mPlayerBuilding.mId));
                RPGPlusApplication.controller().mPlayerAreaMgr.onBuildingSold((MapPlayerBuilding)sellUtil.object);
                RPGPlusApplication.gameModel().mActivePlayer.updateBuildingBonusMap();
            } else {
                mapModel.remove(sellUtil.object);
                RPGPlusApplication.gameModel().mPlayerProps.remove(((MapPlayerProp)sellUtil.object).mPlayerProp);
            }
            mapModel.mTempSelected = null;
            // Detaching from the scene is queued on the renderer, while the grid entry is removed
            // right away.
            sellUtil.activity.mMapView.mRenderer.queueEvent(new PlayerAreaManager$PlayerObjectSellUtil$1$1(this));
            mapModel.mGrid.remove(sellUtil.object);
            WaitDialog.close();
        }
    }
}
