/*
 * Represents one post on a guild's message wall, read field by field from a server JSON object and
 * written back under the same keys. Every value, including the id, the deleted flag and the
 * creation time, is kept as a string. The creation time becomes a Date only when setTimeFromRaw is
 * called, and that Date never feeds back into the JSON output.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Date;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class GuildWall implements CommandData {
	private static final long serialVersionUID = -177676063886679796L;
	
	public String mExplicitType;
	public String mId;
	public String mGuildId;
	public String mPosterId;
	public String mPosterUsername;
	public String mPosterImageBaseCacheKey;
	public String mPosterOutfitBaseCacheKey;
	public String mPosterCharacterClassId;
	public String mMessage;
	/**
	 * Holds time_created exactly as received; this is the value addToJsonGenerator writes.
	 */
	public String mRawTimeCreated = "";
	/**
	 * Null until setTimeFromRaw runs, so readers must call it first after construction.
	 */
	public Date mTimeCreated = null;
	public String mIsDeleted;

	public GuildWall(JsonNode node) {
		mExplicitType = JsonMarshallingUtil.getString("_explicitType", node);
		mId = JsonMarshallingUtil.getString("id", node);
		mGuildId = JsonMarshallingUtil.getString("guild_id", node);
		mPosterId = JsonMarshallingUtil.getString("poster_id", node);
		mPosterUsername = JsonMarshallingUtil.getString("poster_username", node);
		mPosterImageBaseCacheKey = JsonMarshallingUtil.getString("poster_image_base_cache_key", node);
		mPosterOutfitBaseCacheKey = JsonMarshallingUtil.getString("poster_outfit_base_cache_key", node);
		mPosterCharacterClassId = JsonMarshallingUtil.getString("poster_character_class_id", node);
		mMessage = JsonMarshallingUtil.getString("message", node);
		mRawTimeCreated = JsonMarshallingUtil.getString("time_created", node);
		mIsDeleted = JsonMarshallingUtil.getString("is_deleted", node);
	}

	/**
	 * Parses the raw string with the application's shared time helper; calling it again re-parses
	 * and overwrites the previous Date.
	 */
	public void setTimeFromRaw() {
		mTimeCreated = RPGPlusApplication.time().parseDate(mRawTimeCreated);
	}

	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();

			jsonGenerator.writeStringField("_explicitType", mExplicitType);
			jsonGenerator.writeStringField("id", mId);
			jsonGenerator.writeStringField("guild_id", mGuildId);
			jsonGenerator.writeStringField("poster_id", mPosterId);
			jsonGenerator.writeStringField("poster_username", mPosterUsername);
			jsonGenerator.writeStringField("poster_image_base_cache_key", mPosterImageBaseCacheKey);
			jsonGenerator.writeStringField("poster_outfit_base_cache_key", mPosterOutfitBaseCacheKey);
			jsonGenerator.writeStringField("poster_character_class_id", mPosterCharacterClassId);
			jsonGenerator.writeStringField("message", mMessage);
			// The raw string is written, so a Date changed after parsing is not reflected in the
			// output.
			jsonGenerator.writeStringField("time_created", mRawTimeCreated);
			jsonGenerator.writeStringField("is_deleted", mIsDeleted);

			jsonGenerator.writeEndObject();
		} catch (JsonGenerationException e) {
			// Write errors are printed and not rethrown, so callers are not told that the object
			// may be incomplete.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
