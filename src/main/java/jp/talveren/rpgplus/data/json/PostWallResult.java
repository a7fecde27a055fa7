/*
 * Wraps the post node of the answer in a PlayerWall. A missing or null post leaves mPost null, and
 * json must be non-null.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

/**
 * The answer to wall.wall/post_to_wall: the new post.
 */
public class PostWallResult implements Serializable {

    private static final long serialVersionUID = 251667268102139221L;

    public PlayerWall mPost;

    public PostWallResult(JsonNode json) {
        if (json.hasNonNull("post")) {
            mPost = new PlayerWall(json.get("post"));
        }
    }
}
