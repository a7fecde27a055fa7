/*
 * Accepts a JSON node but reads nothing from it, and addToJsonGenerator writes an empty object,
 * {}, in its place.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * An item used up in a fight that a news entry tells of.
 */
public class NewsConsumedItem implements CommandData {

    private static final long serialVersionUID = 1089515069113435592L;

    public NewsConsumedItem(JsonNode json) {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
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
