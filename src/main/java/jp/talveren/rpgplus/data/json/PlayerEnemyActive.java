/*
 * Adds an enemy id and a display name to the shared active fields. The base class opens and closes
 * the JSON object and calls the hook below to write these two keys.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * An enemy on a PvE area and its health.
 */
public class PlayerEnemyActive extends PlayerActive {

    private static final long serialVersionUID = 6164502383125431742L;

    public int mEnemyId;
    public String mDisplayName;

    public PlayerEnemyActive() {
    }

    public PlayerEnemyActive(PlayerEnemyActive copy) {
        super(copy);
        mEnemyId = copy.mEnemyId;
        mDisplayName = copy.mDisplayName;
    }

    /**
     * The base reads the shared keys, including "name", and "display_name" is read separately
     * here.
     */
    public PlayerEnemyActive(JsonNode json) {
        super(json);
        mEnemyId = JsonMarshallingUtil.getInt("enemy_id", json);
        mDisplayName = JsonMarshallingUtil.getString("display_name", json);
    }

    /**
     * Writes only its two fields; a null mDisplayName goes out as JSON null.
     */
    @Override
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
        jg.writeNumberField("enemy_id", mEnemyId);
        jg.writeStringField("display_name", mDisplayName);
    }
}
