/*
 * Builds the request body for resetting a crate: an object with just the MysteryGroup row's id
 * under mystery_group_id. Unlike the open and buy parameters, it takes the database row itself, so
 * there is no wrapper to unwrap.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;

/**
 * Parameters of crates.crates/reset: the crate whose gifts start over.
 */
public class CrateResetParams implements CommandData {

    private static final long serialVersionUID = 1L;

    private final MysteryGroup mCrate;

    public CrateResetParams(MysteryGroup crate) {
        mCrate = crate;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        try {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeNumberField("mystery_group_id", mCrate.mId);
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
