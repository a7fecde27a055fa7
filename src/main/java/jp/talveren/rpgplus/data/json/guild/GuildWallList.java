/*
 * Builds the list of wall posts from a JSON node by turning each element of its posts array into a
 * GuildWall.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the guild wall calls: the posts on the wall.
 */
public class GuildWallList implements Serializable {

    private static final long serialVersionUID = 62778779096969672L;

    public List<GuildWall> mPosts;

    public GuildWallList(JsonNode json) {
        // The list is created before the key check, so a node without posts yields an empty list,
        // never null.
        mPosts = new ArrayList<GuildWall>();
        if (json.has("posts")) {
            for (JsonNode value : json.get("posts")) {
                mPosts.add(new GuildWall(value));
            }
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<GuildWall> toGuildList() {
        return mPosts;
    }
}
