/*
 * Builds the request body for using a consumable: an object holding only the consumable's id under
 * consumable_id. The consumable is kept as given and read only when the body is written.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.databaserow.Consumable;

/**
 * Parameters of consumables.consumables/apply: the consumable to use.
 */
public class ConsumableUseParams implements CommandData {

    private static final long serialVersionUID = 1L;

    private final Consumable mConsumable;

    public ConsumableUseParams(Consumable consumable) {
        mConsumable = consumable;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        try {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeNumberField("consumable_id", mConsumable.mId);
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
