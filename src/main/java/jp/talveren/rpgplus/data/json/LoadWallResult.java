/*
 * Reads the wall answer: a success flag, and the posts as PlayerWall objects in array order.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to wall.wall/load_wall.
 */
public class LoadWallResult implements Serializable {

    private static final long serialVersionUID = 767794370202537384L;

    public boolean mSuccess;
    public ArrayList<PlayerWall> mPosts;

    public LoadWallResult(JsonNode json) {
        mSuccess = JsonMarshallingUtil.getBoolean("success", json);
        // A missing or null posts field leaves mPosts null, which stays distinct from an empty
        // wall, where the list is empty.
        if (json.hasNonNull("posts")) {
            mPosts = new ArrayList<PlayerWall>();
            for (JsonNode value : json.get("posts")) {
                mPosts.add(new PlayerWall(value));
            }
        }
    }
}
