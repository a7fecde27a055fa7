/*
 * Holds one guild news entry about an obtained item. The constructor reads it from server JSON,
 * and addToJsonGenerator writes the same three keys back out, so the key names in both places must
 * stay in step.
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
 * Guild news: the guild obtained an item.
 */
public class GuildObtainedItemFeedEntry implements CommandData {

    private static final long serialVersionUID = 1031572276532005033L;

    public Date mDate;
    public String mExplicittype;
    public int mItemId;

    public GuildObtainedItemFeedEntry(JsonNode json) {
        mDate = JsonMarshallingUtil.getDate("date", json);
        mExplicittype = JsonMarshallingUtil.getString("_explicitType", json);
        mItemId = JsonMarshallingUtil.getInt("item_id", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            // The date is written as a string formatted by the application's time helper.
            // formatDate is only called when mDate is set; otherwise a null string is passed to
            // the generator.
            jg.writeStringField("date", mDate == null ? null : RPGPlusApplication.time().formatDate(mDate));
            jg.writeStringField("_explicitType", mExplicittype);
            jg.writeNumberField("item_id", mItemId);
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
