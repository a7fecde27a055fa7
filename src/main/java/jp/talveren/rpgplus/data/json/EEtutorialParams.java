/*
 * Sends the id of one player item as base_player_item_id in a single-field JSON object.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

public class EEtutorialParams implements CommandData {

	private static final long serialVersionUID = 1L;

	private PlayerItem mPlayerItem;
	
	public EEtutorialParams(PlayerItem playerItem)
	{
		mPlayerItem = playerItem;
	}
	
	/**
	 * Writes {"base_player_item_id": id}; errors during writing are printed and swallowed.
	 */
	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();
			jsonGenerator.writeNumberField("base_player_item_id", mPlayerItem.mId);
			jsonGenerator.writeEndObject();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
