package jp.talveren.rpgplus.models.communication;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerProp;

/**
 * Unlike the building path, a new MapPlayerProp is built from the server's returned PlayerProp
 * instead of reusing the placeholder.
 */
class PlayerObjectPurchasePrepUtil$2$1 extends DatabaseAgent.DatabaseTask {
    final PlayerObjectPurchasePrepUtil$2 outer;
    final CommandResponse response;

    PlayerObjectPurchasePrepUtil$2$1(PlayerObjectPurchasePrepUtil$2 outer, DatabaseAgent agent, CommandResponse response) {
        agent.super();
        this.outer = outer;
        this.response = response;
    }

    @Override
    protected void doInBackground(DatabaseAdapter adapter) {
        PlayerProp playerProp = (PlayerProp) this.response.mReturnValue;
        Prop prop = RPGPlusApplication.database().getProp(adapter, playerProp.mPropId);
        final MapPlayerProp userProp = new MapPlayerProp(playerProp, prop);
        this.outer.model.add(userProp);
        this.outer.model.mTempSelected = null;

        RPGPlusApplication.gameModel().mPlayerProps.add(playerProp);
        // Attaching to the map layer is queued on the renderer rather than done inside this
        // background method.
        this.outer.util.mapActivity.mMapView.mRenderer.queueEvent(new PlayerObjectPurchasePrepUtil$2$1$1(this, userProp));
    }

    @Override
    protected void onPostExecute() {
        // Leaves edit mode and closes the wait dialog after the prop has been recorded.
        RPGPlusApplication.controller().transitionTo(new HoodController(this.outer.util.mapActivity, this.outer.scene));
        WaitDialog.close();
    }
}
