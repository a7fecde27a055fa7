/*
 * Reads a guild invitation out of a JSON node into two public string fields, the guild id and the
 * guild name. The class is Serializable, so an invite can be stored or passed on as it is.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * An invitation for the player to join a guild.
 */
public class GuildPlayerInvite implements Serializable {

    private static final long serialVersionUID = 976366444809721414L;

    public String mGuildId;
    public String mGuildName;

    public GuildPlayerInvite(JsonNode json) {
        mGuildId = JsonMarshallingUtil.getString("guild_id", json);
        mGuildName = JsonMarshallingUtil.getString("guild_name", json);
    }
}
