package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to profile.profile/unlock_outfit_option.
 */
public class UnlockOutfitOptionResult implements Serializable {

    private static final long serialVersionUID = 314766765414961565L;

    public long mOutfitOptionId;

    public UnlockOutfitOptionResult(JsonNode json) {
        mOutfitOptionId = JsonMarshallingUtil.getLong("outfit_option_id", json);
    }
}
