/*
 * Parses the shared goal fields from a JSON node and writes them back out with Jackson. A subclass
 * adds its own fields by overriding addFieldsToJsonGenerator, which runs inside the same object
 * before the shared fields, so both land in one JSON object. Requirement and reward arrays map
 * element by element to GoalRequirement and GoalReward, each of which reads and writes its own
 * JSON.
 */
package jp.talveren.rpgplus.models.goal;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.json.GoalRequirement;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A goal as the server sends it, such as a restarted goal in a command answer: the fields that
 * every kind of goal has. Each kind reads and writes its own fields besides these.
 */
public class LocalGoal implements Serializable {

    /** The goal folder whose models the answer updates: the goal's chain, 0 for none. */
    public int mFolderId;
    public String mName;
    public String mCharacterIcon;
    public int mGoalChainId;
    public ArrayList<GoalRequirement> mRequirements;
    public List<GoalReward> mRewards;

    /**
     * A null node leaves every field at its default: null strings and lists, and 0 ids.
     */
    public LocalGoal(JsonNode json) {
        if (json == null) {
            return;
        }
        mName = JsonMarshallingUtil.getString("name", json);
        mCharacterIcon = JsonMarshallingUtil.getString("character_icon", json);
        mGoalChainId = JsonMarshallingUtil.getInt("goal_chain_id", json);
        // Copied from the chain id, so the two always match after parsing.
        mFolderId = mGoalChainId;
        // An absent or JSON-null array keeps the list null rather than empty, while an empty array
        // gives an empty list; the writer keeps that difference.
        if (json.hasNonNull("requirements")) {
            mRequirements = new ArrayList<GoalRequirement>();
            for (JsonNode value : json.get("requirements")) {
                mRequirements.add(new GoalRequirement(value));
            }
        }
        if (json.hasNonNull("rewards")) {
            mRewards = new ArrayList<GoalReward>();
            for (JsonNode value : json.get("rewards")) {
                mRewards.add(new GoalReward(value));
            }
        }
    }

    /** Writes the kind's own fields, then these; a null list becomes JSON null. */
    public void addToJsonGenerator(JsonGenerator jg) {
        try {
            jg.writeStartObject();
            // Runs after the object is opened, so an override must write fields only, never its
            // own start or end of object.
            addFieldsToJsonGenerator(jg);
            jg.writeStringField("name", mName);
            jg.writeStringField("character_icon", mCharacterIcon);
            // The folder id is not written; reading this output back derives it again from
            // goal_chain_id.
            jg.writeNumberField("goal_chain_id", mGoalChainId);
            // The field name is written in both branches, so a null list comes out as
            // "requirements": null rather than a missing key.
            jg.writeFieldName("requirements");
            if (mRequirements != null) {
                jg.writeStartArray();
                for (GoalRequirement value : mRequirements) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
            jg.writeFieldName("rewards");
            if (mRewards != null) {
                jg.writeStartArray();
                for (GoalReward value : mRewards) {
                    value.addToJsonGenerator(jg);
                }
                jg.writeEndArray();
            }
            else {
                jg.writeNull();
            }
            jg.writeEndObject();
        }
        catch (JsonGenerationException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The kind's own fields. */
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
    }
}
