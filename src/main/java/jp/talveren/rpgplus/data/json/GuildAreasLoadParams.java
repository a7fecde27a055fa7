/*
 * Builds the request body for loading a guild area: an object holding only the area id. The id is
 * a public field set after the no-argument constructor; if it is never set, it is sent as 0.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;

/**
 * Parameters of areas.areas/load_guild_area.
 */
public class GuildAreasLoadParams implements CommandData {

    private static final long serialVersionUID = 909126486917432152L;

    public int mAreaId;

    public GuildAreasLoadParams() {
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeNumberField("area_id", mAreaId);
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
