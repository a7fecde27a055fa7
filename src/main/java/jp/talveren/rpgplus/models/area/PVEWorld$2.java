package jp.talveren.rpgplus.models.area;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.AreaCommand;

class PVEWorld$2 extends Thread {

    final PVEWorld world;

    PVEWorld$2(PVEWorld pveworld, String s) {
        super(s);
        world = pveworld;
    }

    @Override
    public void run() {
        // Serializes every AreaCommand in map order into one JSON array. commit() writes
        // synchronously, which is acceptable off the main thread.
        SharedPreferences sharedPreferences = RPGPlusApplication.getSharedPreferences();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        JsonFactory jsonFactory = new JsonFactory();
        JsonGenerator jsonGenerator;
        try {
            jsonGenerator = jsonFactory.createJsonGenerator(byteArrayOutputStream);
            jsonGenerator.writeStartArray();
            for (int i = 0; i < PVEWorld.areaCommands.size(); i++) {
                AreaCommand areaCommand = (AreaCommand) PVEWorld.areaCommands.valueAt(i);
                areaCommand.addToJsonGenerator(jsonGenerator);
            }

            jsonGenerator.writeEndArray();
            jsonGenerator.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        // Jackson writes UTF-8 by default, and Android's default charset for toString is also
        // UTF-8.
        String areas = byteArrayOutputStream.toString();
        sharedPreferences.edit().putString("areaEnemyList", areas).commit();
    }
}
