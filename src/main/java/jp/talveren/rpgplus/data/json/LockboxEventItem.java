/*
 * Holds one reward entry of a lockbox event as read from JSON and writes it back under the same
 * keys in the same order. Every value is an int except the reward description, so the constructor
 * and addToJsonGenerator mirror each other field for field.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class LockboxEventItem implements CommandData {
    private static final long serialVersionUID = -2591346714814807289L;

    /**
     * Leaves mRewardDescription null and every int field 0 until they are assigned.
     */
    public LockboxEventItem() {
        // Empty default constructor
    }

    public LockboxEventItem(JsonNode rootNode) {
        mRewardDescription = JsonMarshallingUtil.getString("reward_description", rootNode);
        // is_available is read and written as an int rather than a boolean, so whatever number the
        // JSON holds is kept exactly instead of being collapsed to true or false.
        mIsAvailable = JsonMarshallingUtil.getInt("is_available", rootNode);
        mMaxLevelRequired = JsonMarshallingUtil.getInt("max_level_required", rootNode);
        mMinLevelRequired = JsonMarshallingUtil.getInt("min_level_required", rootNode);
        mRewardId = JsonMarshallingUtil.getInt("reward_id", rootNode);
        mRewardQuantity = JsonMarshallingUtil.getInt("reward_quantity", rootNode);
        mEventId = JsonMarshallingUtil.getInt("event_id", rootNode);
        mTokensRequired = JsonMarshallingUtil.getInt("tokens_required", rootNode);
    }

    @Override
    public void addToJsonGenerator(JsonGenerator generator) {
        // A failed write is printed and swallowed, so the caller sees a normal return while the
        // generator may end mid-object.
        try {
            generator.writeStartObject();

            generator.writeStringField("reward_description", mRewardDescription);
            generator.writeNumberField("is_available", mIsAvailable);
            generator.writeNumberField("max_level_required", mMaxLevelRequired);
            generator.writeNumberField("min_level_required", mMinLevelRequired);
            generator.writeNumberField("reward_id", mRewardId);
            generator.writeNumberField("reward_quantity", mRewardQuantity);
            generator.writeNumberField("event_id", mEventId);
            generator.writeNumberField("tokens_required", mTokensRequired);

            generator.writeEndObject();
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String mRewardDescription;
    public int mIsAvailable;
    public int mMaxLevelRequired;
    public int mMinLevelRequired;
    public int mRewardId;
    public int mRewardQuantity;
    public int mEventId;
    public int mTokensRequired;
}
