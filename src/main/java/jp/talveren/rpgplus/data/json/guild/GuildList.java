/*
 * Decodes the "guilds" array into one GuildSummary per element, in array order. The list is never
 * null and is empty when the key is missing.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the guild list calls.
 */
public class GuildList implements Serializable {

    private static final long serialVersionUID = 967743971440513032L;

    public List<GuildSummary> mGuilds;

    public GuildList(JsonNode json) {
        mGuilds = new ArrayList<GuildSummary>();
        if (json.has("guilds")) {
            for (JsonNode value : json.get("guilds")) {
                mGuilds.add(new GuildSummary(value));
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<GuildSummary> toGuildList() {
        return mGuilds;
    }
}
