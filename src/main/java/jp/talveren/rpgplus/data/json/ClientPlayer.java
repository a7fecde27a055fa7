/*
 * Keeps four identifying values of another player, built either from JSON or from a full Player
 * record through fromPlayer. Both paths set the same four fields and nothing else, so any other
 * Player field is dropped.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A short record of another player: an ally, a referral or a mob member.
 */
public class ClientPlayer implements Serializable {

    private static final long serialVersionUID = 360443199183028500L;

    public String mId;
    public String mUsername;
    public int mLevel;
    public String mInviteCode;

    public ClientPlayer() {
    }

    public ClientPlayer(JsonNode json) {
        mId = JsonMarshallingUtil.getString("id", json);
        mUsername = JsonMarshallingUtil.getString("username", json);
        mLevel = JsonMarshallingUtil.getInt("level", json);
        mInviteCode = JsonMarshallingUtil.getString("invite_code", json);
    }

    /**
     * The short record of a full player record, e.g. a requester who has just become an ally.
     */
    public static ClientPlayer fromPlayer(Player player) {
        // The strings are shared with the Player, not duplicated, and a null player throws on the
        // first read.
        ClientPlayer clientPlayer = new ClientPlayer();
        clientPlayer.mId = player.mId;
        clientPlayer.mUsername = player.mUsername;
        clientPlayer.mLevel = player.mLevel;
        clientPlayer.mInviteCode = player.mInviteCode;
        return clientPlayer;
    }
}
