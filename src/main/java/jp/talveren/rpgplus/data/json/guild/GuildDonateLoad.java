/*
 * Decodes the "resources" array into GuildResources objects, one per element in array order. The
 * list is always allocated and stays empty when the key is missing.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the guild resource calls: the player's and guild's resources.
 */
public class GuildDonateLoad implements Serializable {

    private static final long serialVersionUID = 145627588610192267L;

    public List<GuildResources> mResources;

    public GuildDonateLoad(JsonNode json) {
        mResources = new ArrayList<GuildResources>();
        if (json.has("resources")) {
            for (JsonNode value : json.get("resources")) {
                mResources.add(new GuildResources(value));
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in mResources.
     */
    public List<GuildResources> toResourcesList() {
        return mResources;
    }
}
