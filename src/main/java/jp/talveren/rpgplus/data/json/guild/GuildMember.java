/*
 * Holds one guild member's public details, either copied from the locally active player or read
 * from a server JSON object, and writes them back as a flat JSON object. The JSON constructor
 * reads each field with JsonMarshallingUtil. The donation_amount field is itself a string of JSON,
 * so it is parsed a second time to pull out its soft_currency total. addToJsonGenerator writes the
 * raw donation string rather than the parsed number, so the output keeps the shape the server
 * sent.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

public class GuildMember implements CommandData {
	private static final long serialVersionUID = -700995177186388695L;
	private static final String TAG = GuildMember.class.getSimpleName();
	
	public String mExplicitType;
	public String mPlayerID;
	public String mUsername;
	public int mLevel;
	public String mImageBaseCacheKey;
	public String mOutfitBaseCacheKey;
	public String mDonationAmount;
	/**
	 * Stays 0 when donation_amount is missing or cannot be parsed.
	 */
	public long mSoftCurrencyDonation = 0;
	public String mRole;
	public int mRankId = 0;
	public String mRankTag;
	public String mMemberType = "";
	public String mPermissions = "";

	/**
	 * Fills only identity, level and appearance fields from the game model's active player; role,
	 * donation and rank tag keep their defaults, the rank is 0, and member type and permissions
	 * are empty.
	 */
	public GuildMember() {
		ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

		mPlayerID = player.getPlayerID();
		mUsername = player.getUsername();
		mLevel = player.getLevel();
		mImageBaseCacheKey = player.getImageBaseCacheKey();
		mOutfitBaseCacheKey = player.getOutfitBaseCacheKey();
		mRankId = 0;
		mPermissions = "";
	}
	
	public GuildMember(JsonNode node) {
		mExplicitType = JsonMarshallingUtil.getString("_explicitType", node);
		mPlayerID = JsonMarshallingUtil.getString("player_id", node);
		mUsername = JsonMarshallingUtil.getString("username", node);
		mDonationAmount = JsonMarshallingUtil.getString("donation_amount", node);

		try {
			if (mDonationAmount != null) {
				// Example: a donation_amount string holding an object whose soft_currency is 250
				// is read into a tree, and 250 is stored in mSoftCurrencyDonation.
				JsonNode donationAmountNode = RPGPlusApplication.getObjectMapper().readValue(mDonationAmount, JsonNode.class);
				mSoftCurrencyDonation = JsonMarshallingUtil.getLong("soft_currency", donationAmountNode);
			}

		} catch (JsonParseException e) {
		} catch (JsonMappingException e) {
		} catch (IOException e) {
		}

		mRole = JsonMarshallingUtil.getString("role", node);
		mRankId = JsonMarshallingUtil.getInt("rank_id", node);
		mLevel = JsonMarshallingUtil.getInt("level", node);
		mMemberType = JsonMarshallingUtil.getString("member_type", node);
		mImageBaseCacheKey = JsonMarshallingUtil.getString("image_base_cache_key", node);
		mOutfitBaseCacheKey = JsonMarshallingUtil.getString("outfit_base_cache_key", node);
		// Permissions are not taken from the JSON in this class and are not written by
		// addToJsonGenerator.
		mPermissions = "";
	}

	@Override
	public void addToJsonGenerator(JsonGenerator jsonGenerator) {
		try {
			jsonGenerator.writeStartObject();

			jsonGenerator.writeStringField("_explicitType", mExplicitType);
			jsonGenerator.writeStringField("player_id", mPlayerID);
			jsonGenerator.writeStringField("username", mUsername);
			jsonGenerator.writeStringField("donation_amount", mDonationAmount);
			jsonGenerator.writeStringField("role", mRole);
			jsonGenerator.writeNumberField("rank_id", mRankId);
			jsonGenerator.writeNumberField("level", mLevel);
			jsonGenerator.writeStringField("member_type", mMemberType);
			jsonGenerator.writeStringField("image_base_cache_key", mImageBaseCacheKey);
			jsonGenerator.writeStringField("outfit_base_cache_key", mOutfitBaseCacheKey);

			jsonGenerator.writeEndObject();
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
