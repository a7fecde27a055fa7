/*
 * Decodes one join request into the player's id, name and level.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A player asking to join the guild.
 */
public class GuildJoinRequests implements Serializable {

    private static final long serialVersionUID = 326465506918223379L;

    public String mPlayerId;
    public String mUserName;
    public int mLevel;

    public GuildJoinRequests(JsonNode json) {
        mPlayerId = JsonMarshallingUtil.getString("player_id", json);
        // Read from key "username"; the field's name differs from the key.
        mUserName = JsonMarshallingUtil.getString("username", json);
        mLevel = JsonMarshallingUtil.getInt("level", json);
    }
}
