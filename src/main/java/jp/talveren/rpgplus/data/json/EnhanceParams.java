/*
 * Builds the parameters of an enhance request: the base item, the selected material items and
 * counts of selected inventory items. addToJsonGenerator writes them as one JSON object.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;

public class EnhanceParams implements CommandData {

	private static final long serialVersionUID = -7811053360832877074L;

	private final PlayerItem mBaseItem;
	private final List<PlayerItem> mSelectedPlayerItems;
	private final HashMap<PlayerInventory, Integer> mSelectedInventoryItems;

	/**
	 * Stores the given list and map references exactly as passed.
	 */
	public EnhanceParams(PlayerItem baseItem, List<PlayerItem> selectedPlayerItem, HashMap<PlayerInventory, Integer> selectedInventoryItem) {
		mBaseItem = baseItem;
		mSelectedPlayerItems = selectedPlayerItem;
		mSelectedInventoryItems = selectedInventoryItem;
	}

	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();
			jsonGenerator.writeNumberField("base_player_item_id", mBaseItem.mId);
			{
				// Each material is sent only by its id, so items 5 and 9 give [5, 9]; a null list
				// is written as null.
				jsonGenerator.writeFieldName("material_player_item_ids");
				if (mSelectedPlayerItems != null) {
					jsonGenerator.writeStartArray();
					{
						for (PlayerItem item : mSelectedPlayerItems) {
							jsonGenerator.writeNumber(item.mId);
						}
					}
					jsonGenerator.writeEndArray();
				} else {
					jsonGenerator.writeNull();
				}
				
			}

			{
				// Inventory selections become an object keyed by the unique id as a string, with
				// the chosen count as the value, e.g. {"42": 3}; key order follows HashMap
				// iteration and is not fixed.
				jsonGenerator.writeFieldName("player_inventory_items");
				if (mSelectedInventoryItems != null) {
					jsonGenerator.writeStartObject();
					{
						for (PlayerInventory inventory : mSelectedInventoryItems.keySet()) {
								jsonGenerator.writeNumberField(Integer.toString(inventory.mUniqueId), mSelectedInventoryItems.get(inventory));
						}
					}
					jsonGenerator.writeEndObject();
				} else {
					jsonGenerator.writeNull();
				}
			}
			jsonGenerator.writeEndObject();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
