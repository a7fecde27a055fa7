/*
 * Holds one mystery group set id read from the server and writes it back as a single number field.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player's progress on one set of mystery groups (crates). addToJsonGenerator writes the
 * fields only: CratePurchaseResult opens and closes the object around them.
 */
public class PlayerMysteryGroupSet implements CommandData {

    private static final long serialVersionUID = 898494779916094582L;

    public int mMysteryGroupSetId;

    public PlayerMysteryGroupSet(JsonNode json) {
        mMysteryGroupSetId = JsonMarshallingUtil.getInt("mystery_group_set_id", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeNumberField("mystery_group_set_id", mMysteryGroupSetId);
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
