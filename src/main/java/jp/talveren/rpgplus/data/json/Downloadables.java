/*
 * Describes the static game data the client holds so it can be written out as one JSON object. The
 * plist summaries are written as an array, each summary writing itself, followed by the time and
 * the current and next data set versions. The constructor keeps its own copy of the summary list,
 * so later changes to the caller's list don't reach this object.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.CommandData;

/**
 * The static game data the client holds: the loaded plist tables and the data set versions.
 */
public class Downloadables implements CommandData {

    private static final long serialVersionUID = 777803546372214096L;

    public ArrayList<PlistSummary> mPlistSummaries;
    public String mTime;
    public String mGameDataVersion;
    public String mNextGameDataVersion;

    public Downloadables(List<PlistSummary> plistSummaries, String time, String gameDataVersion, String nextGameDataVersion) {
        // A null list becomes an empty one, so a newly built object always writes plists as an
        // array, even if that array is empty.
        mPlistSummaries = plistSummaries == null ? new ArrayList<PlistSummary>() : new ArrayList<PlistSummary>(plistSummaries);
        mTime = time;
        mGameDataVersion = gameDataVersion;
        mNextGameDataVersion = nextGameDataVersion;
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeFieldName("plists");
            if (mPlistSummaries != null) {
                jg.writeStartArray();
                for (PlistSummary value : mPlistSummaries) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                // This runs only if mPlistSummaries was set to null after construction. The plists
                // key still appears, with a JSON null as its value.
                jg.writeNull();
            }
            jg.writeStringField("time", mTime);
            jg.writeStringField("game_data_version", mGameDataVersion);
            jg.writeStringField("next_game_data_version", mNextGameDataVersion);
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
