/*
 * Carries one guild news entry for a member who joined, read from a server JSON node and written
 * back under the same three keys. The date is parsed on read and formatted through
 * RPGPlusApplication.time() on write. A null date is written as a JSON null.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Guild news: a member joined.
 */
public class GuildMemberJoinedFeedEntry implements CommandData {

    private static final long serialVersionUID = 30337503269795790L;

    public Date mDate;
    public String mExplicittype;
    public String mMemberName;

    public GuildMemberJoinedFeedEntry(JsonNode json) {
        mDate = JsonMarshallingUtil.getDate("date", json);
        mExplicittype = JsonMarshallingUtil.getString("_explicitType", json);
        mMemberName = JsonMarshallingUtil.getString("member_name", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            jg.writeStringField("date", mDate == null ? null : RPGPlusApplication.time().formatDate(mDate));
            // _explicitType is written back exactly as it was read, so the entry keeps the type
            // tag it arrived with.
            jg.writeStringField("_explicitType", mExplicittype);
            jg.writeStringField("member_name", mMemberName);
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
