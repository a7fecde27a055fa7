/*
 * Reads a news feed from a JSON object whose "feed" array holds typed entries. Each entry becomes
 * the CommandData subclass named by its "_explicitType" string, and the kept entries stay in array
 * order in mFeed. The constructor walks the array and hands every element to feedEntry, which is a
 * plain chain of string comparisons.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player's or guild's news feed. Entries are typed by _explicitType; unknown types are left out.
 */
public class Newspaper implements Serializable {

    private static final long serialVersionUID = 89016663179043116L;

    /**
     * Never null after construction; it is empty when the JSON has no "feed" key or no entry of a
     * known type.
     */
    public ArrayList<CommandData> mFeed;

    public Newspaper(JsonNode json) {
        mFeed = new ArrayList<CommandData>();
        // With a missing key there is nothing to iterate, so the feed simply stays empty.
        if (json.has("feed")) {
            for (JsonNode value : json.get("feed")) {
                CommandData entry = feedEntry(value);
                if (entry != null) {
                    mFeed.add(entry);
                }
            }
        }
    }

    /**
     * Returns null for a missing or unmatched type, and the constructor drops nulls, so a new
     * entry type needs only one more branch here. Putting the literal first keeps a null type from
     * throwing.
     */
    private static CommandData feedEntry(JsonNode value) {
        String type = JsonMarshallingUtil.getString("_explicitType", value);
        if ("newsfeed.BattleLostFeedEntry".equals(type)) {
            return new BattleLostFeedEntry(value);
        }
        if ("newsfeed.BattleWonFeedEntry".equals(type)) {
            return new BattleWonFeedEntry(value);
        }
        if ("newsfeed.RobLostFeedEntry".equals(type)) {
            return new RobLostFeedEntry(value);
        }
        if ("newsfeed.RobWonFeedEntry".equals(type)) {
            return new RobWonFeedEntry(value);
        }
        if ("newsfeed.WallPostNewsFeedEntry".equals(type)) {
            return new WallPostNewsFeedEntry(value);
        }
        if ("newsfeed.GuildDonationFeedEntry".equals(type)) {
            return new GuildDonationFeedEntry(value);
        }
        if ("newsfeed.GuildMemberJoinedFeedEntry".equals(type)) {
            return new GuildMemberJoinedFeedEntry(value);
        }
        if ("newsfeed.GuildMemberObtainedItemFeedEntry".equals(type)) {
            return new GuildMemberObtainedItemFeedEntry(value);
        }
        if ("newsfeed.GuildObtainedItemFeedEntry".equals(type)) {
            return new GuildObtainedItemFeedEntry(value);
        }
        return null;
    }
}
