/*
 * Sets the building's health to its maximum locally first, then creates an asynchronous repair
 * command. The new MapCommand is not stored anywhere.
 */
package jp.talveren.rpgplus.models.communication;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;

/**
 * Repairs a damaged building: restores its health locally and queues one "repair" command. All
 * work happens in the constructor, like {@link ProcessCollection}.
 */
public class ProcessRepair {

    public ProcessRepair(MapPlayerBuilding building) {
        PlayerBuilding playerBuilding = building.mPlayerBuilding.mPlayerBuilding;
        playerBuilding.mCurrentHealth = playerBuilding.mMaxHealth;

        // Whole seconds of the app clock's millis: 5,432,109 ms gives "5432", and with building id
        // 77 the fifth argument becomes "77,5432".
        String transactionTime = String.valueOf(RPGPlusApplication.time().inMillis() / 1000);
        ParamsMap params = new ParamsMap();
        params.put("player_building_id", playerBuilding.mId);
        params.put("transaction_time", transactionTime);
        new MapCommand("repair", "buildings.buildings", params, Command.ASYNCHRONOUS, playerBuilding.mId + "," + transactionTime, null);
    }
}
