/*
 * Carries the one value the server computes for a player building, its actual harvest quantity.
 * Reading and writing both use the single actual_harvest_quantity key, so the object reads back
 * the same value it writes.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Values the server computes for one player building.
 */
public class GeneratedPlayerBuildingValues implements CommandData {

    private static final long serialVersionUID = 914372507487880571L;

    public int mActualHarvestQuantity;

    public GeneratedPlayerBuildingValues(JsonNode json) {
        mActualHarvestQuantity = JsonMarshallingUtil.getInt("actual_harvest_quantity", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("actual_harvest_quantity", mActualHarvestQuantity);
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
