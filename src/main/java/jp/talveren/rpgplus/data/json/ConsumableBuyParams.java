/*
 * Carries a consumable and a quantity for a consumable buy request and writes them as one JSON
 * object.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.databaserow.Consumable;

public class ConsumableBuyParams implements CommandData {

	private static final long serialVersionUID = 1L;

	private final Consumable mConsumable;
	private final int mQuantity;

	/**
	 * Defaults the quantity to one.
	 */
	public ConsumableBuyParams(Consumable consumable) {
		this(consumable, 1);
	}

	public ConsumableBuyParams(Consumable consumable, int quanitiy) {
		mConsumable = consumable;
		mQuantity = quanitiy;
	}

	/**
	 * Writes {"consumable_id": id, "quantity": n}; quantity 3 gives "quantity": 3. Generation
	 * errors are printed, not rethrown.
	 */
	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();
			jsonGenerator.writeNumberField("consumable_id", mConsumable.mId);
			jsonGenerator.writeNumberField("quantity", mQuantity);
			jsonGenerator.writeEndObject();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
