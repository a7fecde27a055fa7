package jp.talveren.rpgplus.dialogs.store;

import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

class ConstructionDeniedPopup$2 implements android.view.View.OnClickListener {

    final ConstructionDeniedPopup popup;

    ConstructionDeniedPopup$2(ConstructionDeniedPopup constructionDeniedPopup) {
        popup = constructionDeniedPopup;
    }

    /**
     * The cost is recomputed on every call because the remaining time shrinks. goldCost is read
     * once so the amount sent matches the one charged.
     */
    @Override
    public void onClick(View view) {
        // get a reference to the active player
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        // check if the player has enough gold to construct instantly
        if (player.getGold() >= popup.getInstantConstructionGoldCost()) {
            final int goldCost = popup.getInstantConstructionGoldCost();

            // show the wait dialog
            WaitDialog.show(popup.getContext());

            // build the param map and send the command
            ParamsMap map = new ParamsMap();
            map.put("player_building_id", popup.building.mPlayerBuilding.mPlayerBuilding.mId);
            // The client-side cost is sent along with the building id.
            map.put("client_hard_currency_cost", goldCost);
            new MapCommand("construct_instantly", "buildings.buildings", map, Command.SYNCHRONOUS, goldCost + "", popup.commandCallback);
        } else // show the need more gold dialog
            NeedMoreCurrencyDialog.newInstance(2, popup.getInstantConstructionGoldCost(), player.getGold()).show(popup.fragmentManager);
    }
}
