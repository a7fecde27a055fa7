/*
 * Reads one tutorial's progress. The completed steps arrive as a JSON object and are copied key by
 * key into a map from step key to int.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player's progress through one tutorial: the steps done and whether it is complete.
 */
public class PlayerTutorial implements Serializable {

    private static final long serialVersionUID = 142614604099814269L;

    public int mTutorialId;
    public int mIsComplete;
    public Map<String, Integer> mStepsCompleted;

    public PlayerTutorial(JsonNode json) {
        mTutorialId = JsonMarshallingUtil.getInt("tutorial_id", json);
        // Kept as an int, not a boolean, exactly as the server sends it.
        mIsComplete = JsonMarshallingUtil.getInt("is_complete", json);
        if (json.hasNonNull("steps_completed")) {
            mStepsCompleted = new HashMap<String, Integer>();
            // fields() walks the object's entries, so {"intro": 1, "shop": 0} becomes a map with
            // two entries, and HashMap does not keep the JSON order. An absent or null object
            // leaves the map null.
            Iterator<Map.Entry<String, JsonNode>> fields = json.get("steps_completed").fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                mStepsCompleted.put(field.getKey(), field.getValue().asInt());
            }
        }
    }
}
