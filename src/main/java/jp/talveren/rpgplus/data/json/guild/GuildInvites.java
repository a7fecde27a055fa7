/*
 * Decodes the "invites" array into one GuildPlayerInvite per element. The list is always allocated
 * and stays empty when the key is missing.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to guilds.guilds/get_all_join_invites.
 */
public class GuildInvites implements Serializable {

    private static final long serialVersionUID = 826457544318184463L;

    public List<GuildPlayerInvite> mInvites;

    public GuildInvites(JsonNode json) {
        mInvites = new ArrayList<GuildPlayerInvite>();
        if (json.has("invites")) {
            for (JsonNode value : json.get("invites")) {
                mInvites.add(new GuildPlayerInvite(value));
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change mInvites.
     */
    public List<GuildPlayerInvite> toInvitesList() {
        return mInvites;
    }
}
