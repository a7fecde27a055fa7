package jp.talveren.rpgplus.controllers.area;

import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

/**
 * Sells one of the player's buildings or props. The answer is handled by
 * PlayerAreaManager$PlayerObjectSellUtil$1, which closes the wait dialog shown here.
 */
public class PlayerAreaManager$PlayerObjectSellUtil {
    final MapViewActivity activity;
    final PlayerMapObject object;
    final boolean isBuilding;

    public PlayerAreaManager$PlayerObjectSellUtil(MapViewActivity activity, PlayerMapObject object) {
        this.activity = activity;
        this.object = object;
        this.isBuilding = object instanceof MapPlayerBuilding;
    }

    public void sell() {
        WaitDialog.show(activity);
        ParamsMap params = new ParamsMap();
        if (isBuilding) {
            params.put("player_building_id", ((MapPlayerBuilding) object).mPlayerBuilding.mPlayerBuilding.mId);
            new MapCommand(CommandProtocol.SELL_METHOD, "buildings.buildings", params, Command.SYNCHRONOUS, null, new PlayerAreaManager$PlayerObjectSellUtil$1(this));
        } else {
            params.put("player_prop_id", ((MapPlayerProp) object).mPlayerProp.mId);
            new MapCommand(CommandProtocol.SELL_METHOD, "props.props", params, Command.SYNCHRONOUS, null, new PlayerAreaManager$PlayerObjectSellUtil$1(this));
        }
    }
}
