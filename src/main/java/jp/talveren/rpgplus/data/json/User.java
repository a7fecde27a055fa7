/*
 * Decodes the player id and country code from the account JSON. Both are kept as raw strings with
 * no format checks.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * Account details of the signed-in user.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 646759032462529079L;

    public String mPlayerId;
    public String mCountryCode;

    public User(JsonNode json) {
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        mCountryCode = JsonMarshallingUtil.getString("country_code", json);
    }
}
