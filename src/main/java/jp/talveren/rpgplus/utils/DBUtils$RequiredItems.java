/*
 * Maps a type string and an id to the matching database lookup, for the same five types LootCloud
 * preloads. Only the mystery group case unwraps its result, returning the row held by the
 * LocalMysteryGroup rather than the wrapper, so every branch yields a DatabaseRow.
 */
package jp.talveren.rpgplus.utils;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;

/**
 * Reads the game data row that a job or goal requires, by its type and id.
 */
public class DBUtils$RequiredItems {

    /**
     * @param id   the row's id
     * @param type "item", "building", "prop", "consumable" or "mystery_group"
     * @return the row, or null for any other type
     */
    public static DatabaseRow get(DatabaseAdapter adapter, int id, String type) {
        CustomDragonRealmsDatabaseTable database = RPGPlusApplication.database();
        // Types compare exactly and case-sensitively; a null type falls through every branch and
        // gives null.
        if ("item".equals(type)) {
            return database.getItem(adapter, id);
        } else if ("building".equals(type)) {
            return database.getBuilding(adapter, id);
        } else if ("prop".equals(type)) {
            return database.getProp(adapter, id);
        } else if ("consumable".equals(type)) {
            return database.getConsumableById(adapter, id);
        } else if ("mystery_group".equals(type)) {
            return database.getMysteryGroup(adapter, id).getMysteryGroup();
        }
        return null;
    }
}
