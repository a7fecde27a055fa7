/*
 * Builds the request body for opening crates: the crate's mystery group id and the open_max flag.
 * The inventory crate is held as given, and its id is looked up through getCrate only when the
 * body is written, so a null crate fails there and not at construction.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;

/**
 * Parameters of crates.crates/open: the crate in the inventory, and whether to open all of them.
 */
public class CrateOpenParams implements CommandData {

    private static final long serialVersionUID = 1L;

    private final LocalPlayerInventoryCrate mCrate;
    private final boolean mOpenMax;

    public CrateOpenParams(LocalPlayerInventoryCrate crate, boolean openMax) {
        mCrate = crate;
        mOpenMax = openMax;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jsonGenerator) {
        try {
            jsonGenerator.writeStartObject();
            // The id goes out under mystery_group_id, the same key that CratePurchaseParams and
            // CrateResetParams use for their crates.
            jsonGenerator.writeNumberField("mystery_group_id", mCrate.getCrate().mId);
            jsonGenerator.writeBooleanField("open_max", mOpenMax);
            jsonGenerator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
