/*
 * Sends a moved map object's new position to the server and rolls the move back if the server
 * rejects it. The constructor shows a wait dialog and copies the object's grid column, row and
 * direction into its building or prop data record. It then issues a synchronous "update_layout"
 * command with this instance as the callback. On error the object and its record get back the area
 * and direction captured before the move, and on success the map switches to a hood controller.
 * Either callback closes the wait dialog opened in the constructor.
 */
package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerProp;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.area.MapGrid;

public class ProcessObjectMove implements CommandProtocol {
    private final MapViewActivity activity;
    PlayerMapObject mapObject;
    /**
     * Area and direction from before the move; these are the only source for the rollback in
     * onCommandError.
     */
    private final MapArea originalArea;
    private final String originalDirection;

    public ProcessObjectMove(MapViewActivity activity, PlayerMapObject mapObject, MapArea originalArea, String originalDirection) {
        WaitDialog.show(activity);
        this.activity = activity;
        this.mapObject = mapObject;
        this.originalArea = originalArea;
        this.originalDirection = originalDirection;

        // Anything that is not a MapPlayerBuilding is cast to MapPlayerProp, so only these two
        // kinds may be passed in; buildings go to the buildings service and props to the props
        // service.
        if (mapObject instanceof MapPlayerBuilding) {
            ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding.mIsoX = mapObject.getMapColumn();
            ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding.mIsoY = mapObject.getMapRow();
            ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding.mIsoDirection = mapObject.mIsoDirection;

            // The data record, now holding the new position, is what the command sends.
            PlayerBuilding playerBuilding = ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding;
            ParamsMap params = new ParamsMap();
            params.put("player_building", playerBuilding);
            new MapCommand("update_layout", "buildings.buildings", params, Command.SYNCHRONOUS, null, this);
        }
        else {
            ((MapPlayerProp) mapObject).mPlayerProp.mIsoX = mapObject.getMapColumn();
            ((MapPlayerProp) mapObject).mPlayerProp.mIsoY = mapObject.getMapRow();
            ((MapPlayerProp) mapObject).mPlayerProp.mIsoDirection = mapObject.mIsoDirection;

            PlayerProp playerProp = ((MapPlayerProp) mapObject).mPlayerProp;
            ParamsMap params = new ParamsMap();
            params.put("player_prop", playerProp);
            new MapCommand("update_layout", "props.props", params, Command.SYNCHRONOUS, null, this);
        }
    }

    @Override
    public void onCommandError(CommandResponse summary, String message, String humanReadableTitle) {
		// An empty message skips the dialog, but the rollback below still runs.
		if (!"".equals(message)) {
		    ErrorDialogFragment dialog = new ErrorDialogFragment(message);
	        dialog.show(activity.getSupportFragmentManager());
		}

        //the move failed, so restore the object's original location and direction
        MapModel model = RPGPlusApplication.mapModel();
        // Both the display object and its data record are reset, so the record no longer holds the
        // rejected position.
        mapObject.setGridLocation(originalArea.mLocation.column, originalArea.mLocation.row);
        mapObject.setNewDirection(originalDirection);

        if (mapObject instanceof MapPlayerBuilding) {
            ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding.mIsoX = originalArea.mLocation.column;
            ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding.mIsoY = originalArea.mLocation.row;
            ((MapPlayerBuilding) mapObject).mPlayerBuilding.mPlayerBuilding.mIsoDirection = originalDirection;
        }
        else {
            ((MapPlayerProp) mapObject).mPlayerProp.mIsoX = originalArea.mLocation.column;
            ((MapPlayerProp) mapObject).mPlayerProp.mIsoY = originalArea.mLocation.row;
            ((MapPlayerProp) mapObject).mPlayerProp.mIsoDirection = originalDirection;
        }
        //if player isn't visiting, return object to its previous position
        MapGrid grid = model.mGrid;
        // When visiting another town the grid is left alone and only the object's own location and
        // record are reset.
        if(grid.mIsHometown) {
            grid.move(mapObject, mapObject.getMapArea(), originalArea);
        }

        // Redraws the object so it shows the restored direction.
        mapObject.updateImage();
        
        WaitDialog.close();
    }

    @Override
    public void onCommandSuccess(CommandResponse summary) {
        MapViewActivity activity = this.activity;
        // Switches the controller to a new HoodController built on the activity's map renderer,
        // then closes the wait dialog.
        RPGPlusApplication.controller().transitionTo(new HoodController(activity, activity.mMapView.mRenderer));
        WaitDialog.close();
    }
}
