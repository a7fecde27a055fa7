/*
 * Records one plist table as a round trip. The constructor reads table, time and downloaded, and
 * addToJsonGenerator writes them back under the same keys.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * One table of a loaded plist: its name, when it was loaded and whether it finished.
 */
public class PlistSummary implements CommandData {

    private static final long serialVersionUID = 1040586142159002526L;

    public String mTable;
    /**
     * Kept as the server's string; it is neither parsed nor checked.
     */
    public String mTime;
    public boolean mDownloaded;

    /**
     * There is no empty constructor, so every instance starts from a node.
     */
    public PlistSummary(JsonNode json) {
        mTable = JsonMarshallingUtil.getString("table", json);
        mTime = JsonMarshallingUtil.getString("time", json);
        mDownloaded = JsonMarshallingUtil.getBoolean("downloaded", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            // A null mTable or mTime is written as JSON null.
            jg.writeStartObject();
            jg.writeStringField("table", mTable);
            jg.writeStringField("time", mTime);
            jg.writeBooleanField("downloaded", mDownloaded);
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
