/*
 * Builds the request body for buying a crate: its mystery group id and whether this is the free
 * crate. The LocalMysteryGroup is held as given and unwrapped with getMysteryGroup only when the
 * body is written. A write failure is printed and not rethrown.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.LocalMysteryGroup;

/**
 * Parameters of crates.crates/buy: the crate, and whether it is the free one.
 */
public class CratePurchaseParams implements CommandData {

    private static final long serialVersionUID = 1L;

    private final LocalMysteryGroup mCrate;
    private final boolean mFreeCrate;

    public CratePurchaseParams(LocalMysteryGroup crate, boolean freeCrate) {
        mCrate = crate;
        mFreeCrate = freeCrate;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        try {
            jsonGenerator.writeStartObject();
            jsonGenerator.writeNumberField("mystery_group_id", mCrate.getMysteryGroup().mId);
            // is_free carries the flag exactly as the caller gave it; nothing here checks it
            // against the crate.
            jsonGenerator.writeBooleanField("is_free", mFreeCrate);
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
