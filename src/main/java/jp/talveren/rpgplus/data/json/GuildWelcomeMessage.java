/*
 * Reads the guild's welcome message text from the node's message field.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The welcome message of the player's guild.
 */
public class GuildWelcomeMessage implements Serializable {

    private static final long serialVersionUID = 16390497755532383L;

    public String mMessage;

    public GuildWelcomeMessage(JsonNode json) {
        // A null node leaves mMessage null instead of throwing, unlike the other readers here.
        if (json == null) {
            return;
        }
        mMessage = JsonMarshallingUtil.getString("message", json);
    }
}
