/*
 * Builds the request body for activating one inventory stack: a single JSON object whose only key
 * is the stack's unique id. The stack object is held as given and is read only when the body is
 * written.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * Parameters of items.items/activate: the inventory stack a unit is taken from.
 */
public class ActivateItemParams implements CommandData {

    private static final long serialVersionUID = 1L;

    private final PlayerInventory mPlayerInventory;

    public ActivateItemParams(PlayerInventory playerInventory) {
        mPlayerInventory = playerInventory;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        try {
            jsonGenerator.writeStartObject();
            // The inventory must be non-null, because its id is read only here and a
            // NullPointerException is not among the exceptions caught below.
            jsonGenerator.writeNumberField("player_inventory_id", mPlayerInventory.mUniqueId);
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
