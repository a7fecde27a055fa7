/*
 * Carries one placed prop both ways. The JsonNode constructor reads it from the server, and
 * addToJsonGenerator writes the same six keys back, so a read-then-write round trip keeps every
 * field. The empty constructor lets callers build a prop to send.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A prop the player owns and where it stands on the map.
 */
public class PlayerProp implements CommandData {

    private static final long serialVersionUID = 846767008023093092L;

    public int mId;
    public String mPlayerId;
    public int mPropId;
    public int mIsoX;
    public int mIsoY;
    public String mIsoDirection;

    public PlayerProp() {
    }

    public PlayerProp(JsonNode json) {
        // A null node leaves the prop at its defaults: 0 for the ids and coordinates, null for the
        // strings.
        if (json == null) {
            return;
        }
        mId = JsonMarshallingUtil.getInt("id", json);
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        mPropId = JsonMarshallingUtil.getInt("prop_id", json);
        mIsoX = JsonMarshallingUtil.getInt("iso_x", json);
        mIsoY = JsonMarshallingUtil.getInt("iso_y", json);
        mIsoDirection = JsonMarshallingUtil.getString("iso_direction", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            // For prop 7 of type 12 at iso (4, 9), this writes id 7, prop_id 12, iso_x 4 and iso_y
            // 9. Null strings are written as JSON null.
            jg.writeStartObject();
            jg.writeNumberField("id", mId);
            jg.writeStringField("player_id", mPlayerId);
            jg.writeNumberField("prop_id", mPropId);
            jg.writeNumberField("iso_x", mIsoX);
            jg.writeNumberField("iso_y", mIsoY);
            jg.writeStringField("iso_direction", mIsoDirection);
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
