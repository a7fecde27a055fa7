/*
 * Buys one map expansion tile; constructing the object sends the request, so there is no separate
 * execute step. It shows a wait dialog and sends "expand_area" on "profile.profile" with the
 * tile's indices, the soft-currency cost of the next hometown expansion, zero hard currency and
 * the initial map id. On success, the server's PlayerMap replaces the model, the expansion layer
 * is rebuilt from it, a ground redraw is queued on the renderer, control switches to a new
 * HoodController, and the expansion dialog opens.
 */
package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ExpansionRequirement;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionDialogManager;
import jp.talveren.rpgplus.displays.ExpansionLayer;
import jp.talveren.rpgplus.displays.ExpansionTile;

/**
 * Command to expand tiles in a map view.
 * <p>
 * Deducts currency and adds a tile at the given coordinates
 */
public class ExpandTileCommand implements CommandProtocol {
    /**
     * Package-private so that GroundUpdateRunnable can reach the map view through it.
     */
    MapViewActivity activity;

    public ExpandTileCommand(MapViewActivity activity, ExpansionTile tile) {
        this.activity = activity;

        PlayerMap playerMap = RPGPlusApplication.gameModel().mPlayerMap;
        // The price comes from the player's next expansion requirement, not from the tile; a null
        // requirement throws here, before the wait dialog is shown.
        ExpansionRequirement hoodComplete = playerMap.mNextHometownExpansion;

        WaitDialog.show(this.activity);

        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("x", tile.mIndexX);
        paramsMap.put("y", tile.mIndexY);
        paramsMap.put("soft_currency_paid", hoodComplete.mSoftCurrencyCost);
        // This path always pays with soft currency only.
        paramsMap.put("hard_currency_paid", 0);
        paramsMap.put("initial_map_id", playerMap.mInitialMapId);

        new MapCommand("expand_area", "profile.profile", paramsMap, Command.SYNCHRONOUS, null, this);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorCode) {
        WaitDialog.close();
        if (!"".equals(errorMessage)) {
            new ErrorDialogFragment(errorMessage).show(activity.getSupportFragmentManager());
        } else {
            new ErrorDialogFragment(activity.getString(2131231525)).show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        GameModel gameModel = RPGPlusApplication.gameModel();
        // The map must be replaced first, because the next line builds the expansion layer from it
        // through toPlayerAreaInfo.
        gameModel.mPlayerMap = (PlayerMap) response.mReturnValue;
        RPGPlusApplication.mapModel().mExpansionMap = new ExpansionLayer(gameModel.toPlayerAreaInfo().mPlayerMap.mExpansionMap);
        // The redraw goes through the renderer's queue instead of being called directly; the
        // runnable reads mapModel when it runs, so it picks up the layer set just above.
        activity.mMapView.mRenderer.queueEvent(new GroundUpdateRunnable(this));
        RPGPlusApplication.controller().transitionTo(new HoodController(activity, activity.mMapView.mRenderer));
        WaitDialog.close();
        ExpansionDialogManager.showExpandDialog(activity);
    }

    static class GroundUpdateRunnable implements Runnable
    {
      final ExpandTileCommand command;

      GroundUpdateRunnable(ExpandTileCommand command)
      {
        this.command = command;
      }

      @Override
      public void run()
      {
        this.command.activity.mMapView.mRenderer.updateGround(RPGPlusApplication.mapModel().mGround, RPGPlusApplication.mapModel().mExpansionMap);
      }
    }
}
