/*
 * Carries one guild news entry for a donation, read from a server JSON node and written back under
 * the same keys. The date is parsed into a Date by JsonMarshallingUtil.getDate on read and
 * formatted by RPGPlusApplication.time().formatDate on write. For a round trip to reproduce the
 * same string, those two formats must agree. The _explicitType string is copied through unchanged.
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
 * Guild news: a member donated to the guild.
 */
public class GuildDonationFeedEntry implements CommandData {

    private static final long serialVersionUID = 747893960325707232L;

    public Date mDate;
    public String mExplicittype;
    public String mDonatorName;
    public String mDonationType;
    public int mDonationAmount;

    public GuildDonationFeedEntry(JsonNode json) {
        mDate = JsonMarshallingUtil.getDate("date", json);
        mExplicittype = JsonMarshallingUtil.getString("_explicitType", json);
        mDonatorName = JsonMarshallingUtil.getString("donator_name", json);
        mDonationType = JsonMarshallingUtil.getString("donation_type", json);
        mDonationAmount = JsonMarshallingUtil.getInt("donation_amount", json);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            // A null date is written as a JSON null under the date key instead of being formatted.
            jg.writeStringField("date", mDate == null ? null : RPGPlusApplication.time().formatDate(mDate));
            jg.writeStringField("_explicitType", mExplicittype);
            jg.writeStringField("donator_name", mDonatorName);
            jg.writeStringField("donation_type", mDonationType);
            jg.writeNumberField("donation_amount", mDonationAmount);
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
