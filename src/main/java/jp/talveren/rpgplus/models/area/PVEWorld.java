/*
 * Keeps an id-keyed map of AreaCommand objects in a static SparseArray that is shared by every
 * instance. The map is restored from a JSON array string stored in shared preferences under
 * "areaEnemyList" and written back there on a background thread. Reads go through getAreaById,
 * which never returns null, and saveAreaById replaces an entry and then starts a persist.
 */
package jp.talveren.rpgplus.models.area;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.AreaCommand;
import jp.talveren.rpgplus.utils.SafeConcurrentList;

public class PVEWorld {
    /**
     * Each constructor call reloads this map through loadWorld, so a new PVEWorld replaces the
     * state seen by earlier instances.
     */
    static SparseArray<AreaCommand> areaCommands;

    public PVEWorld() {
        loadWorld();
    }

    /**
     * An unknown id gets an empty AreaCommand with empty building and enemy lists. That entry is
     * stored in the map but not persisted until some later call to persistWorld.
     */
    public AreaCommand getAreaById(int mAreaId) {
        AreaCommand areaCommand = areaCommands.get(mAreaId);
        if (areaCommand == null) {
            areaCommand = new AreaCommand();
            areaCommand.mAreaId = mAreaId;
            areaCommand.mPlayerBuildingActives = new ArrayList<>();
            areaCommand.mPlayerEnemyActives = new SafeConcurrentList<>();
            areaCommands.put(mAreaId, areaCommand);
        }
        return areaCommand;
    }

    public void loadWorld() {
        String savedWorldJson = RPGPlusApplication.getSharedPreferences().getString("areaEnemyList", null);
        // The map is reset before parsing, so if nothing is saved, or a read exception is caught,
        // the world starts empty.
        areaCommands = new SparseArray<>();


        if (savedWorldJson != null) {
            try {
                // Only the generic type ArrayList<JsonNode> in the reference guides parsing; the
                // world it holds plays no part in it.
                List<JsonNode> areasJson = RPGPlusApplication.getObjectMapper().readValue(savedWorldJson, new AreaListTypeReference(this));

                for (JsonNode jsonNode : areasJson) {
                    AreaCommand areaCommand = new AreaCommand(jsonNode);
                    areaCommands.put(areaCommand.mAreaId, areaCommand);
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void persistWorld() {

        // Each call starts its own thread, which walks the whole static map at the moment it runs.
        new PersistWorldThread(this, "peristWorld").start();

    }

    public void saveAreaById(int mAreaId, AreaCommand areaCommand) {
        areaCommands.put(mAreaId, areaCommand);
        persistWorld();
    }

    static class AreaListTypeReference extends TypeReference<ArrayList<JsonNode>> {

        final PVEWorld world;

        AreaListTypeReference(PVEWorld pveworld) {
            super();
            world = pveworld;
        }
    }

    static class PersistWorldThread extends Thread {

        final PVEWorld world;

        PersistWorldThread(PVEWorld pveworld, String s) {
            super(s);
            world = pveworld;
        }

        @Override
        public void run() {
            SharedPreferences sharedPreferences = RPGPlusApplication.getSharedPreferences();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            JsonFactory jsonFactory = new JsonFactory();
            JsonGenerator jsonGenerator;
            try {
                jsonGenerator = jsonFactory.createJsonGenerator(byteArrayOutputStream);
                jsonGenerator.writeStartArray();
                // SparseArray keeps its keys sorted, so areas are written in ascending id order.
                for (int i = 0; i < PVEWorld.areaCommands.size(); i++) {
                    AreaCommand areaCommand = PVEWorld.areaCommands.valueAt(i);
                    areaCommand.addToJsonGenerator(jsonGenerator);
                }

                jsonGenerator.writeEndArray();
                jsonGenerator.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
            String areas = byteArrayOutputStream.toString();
            // commit() writes synchronously, and here that happens on the persist thread rather
            // than the caller's.
            sharedPreferences.edit().putString("areaEnemyList", areas).commit();
        }
    }
}
