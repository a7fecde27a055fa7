/*
 * Stands for an outfit but keeps no fields. The constructor reads nothing from its node, and
 * addToJsonGenerator always writes an empty object.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * The outfit a player wears.
 */
public class PlayerOutfit implements CommandData {

    private static final long serialVersionUID = 719313098299230713L;

    public PlayerOutfit(JsonNode json) {
        if (json == null) {
            return;
        }
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            // The output is always {}, whatever node the instance was built from.
            jg.writeStartObject();
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
