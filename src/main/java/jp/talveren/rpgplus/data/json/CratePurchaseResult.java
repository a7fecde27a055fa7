/*
 * Holds what a crate buy or open reply returns: the loot list, the mystery group set and the free
 * mystery groups. The JSON constructor fills each part from its key when that key is present, and
 * addToJsonGenerator writes the first two parts back out.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;

public class CratePurchaseResult implements CommandData {

	private static final long serialVersionUID = 4205755745382682830L;

	public List<CrateLoot> mCrateLoots;

	public PlayerMysteryGroupSet mPlayerMysteryGroupSet;

	public List<PlayerFreeMysteryGroup> mPlayerFreeMysteryGroup;

	public CratePurchaseResult() {
	}

	public CratePurchaseResult(JsonNode jsonNode) {
		// mCrateLoots is always created, so it is an empty list rather than null when crate_loot
		// is absent; each array element becomes one CrateLoot.
		mCrateLoots = new ArrayList<CrateLoot>();
		if (jsonNode.has("crate_loot")) {
			Iterator<JsonNode> iterator = jsonNode.get("crate_loot").iterator();
			while (iterator.hasNext()) {
				JsonNode buildingNode = iterator.next();
				mCrateLoots.add(new CrateLoot(buildingNode));
			}
		}
		if (jsonNode.has("player_mystery_group_set")) {
			mPlayerMysteryGroupSet = new PlayerMysteryGroupSet(jsonNode.get("player_mystery_group_set"));
		}

		// Unlike the loot list, this list stays null when the key is absent.
		if (jsonNode.has("player_free_mystery_group")) {
			mPlayerFreeMysteryGroup = new ArrayList<PlayerFreeMysteryGroup>();
			Iterator<JsonNode> iterator = jsonNode.get("player_free_mystery_group").iterator();
			while (iterator.hasNext()) {
				JsonNode freeMysteryGroup = iterator.next();
				mPlayerFreeMysteryGroup.add(new PlayerFreeMysteryGroup(freeMysteryGroup));
			}
		}
	}

	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();
			{
				// A null part is written as JSON null; each CrateLoot is asked to write itself
				// into the open array.
				jsonGenerator.writeFieldName("crate_loot");
				if (mCrateLoots != null) {
					jsonGenerator.writeStartArray();
					for (CrateLoot loot : mCrateLoots) {
						loot.addToJsonGenerator(jsonGenerator);
					}
					jsonGenerator.writeEndArray();
				} else {
					jsonGenerator.writeNull();
				}
			}
			{
				jsonGenerator.writeFieldName("player_mystery_group_set");
				if (mPlayerMysteryGroupSet != null) {
					// The braces around the set are opened and closed here, around whatever the
					// set itself writes.
					jsonGenerator.writeStartObject();
					mPlayerMysteryGroupSet.addToJsonGenerator(jsonGenerator);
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
