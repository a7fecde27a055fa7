/*
 * Reads a completed goal from a server JSON node and writes it back under the same keys. The
 * LocalGoal constructor runs first on the same node for the shared goal fields, and this class
 * adds the icon, texts, clicked flag and order. Writing goes through addFieldsToJsonGenerator,
 * which overrides a hook of LocalGoal, so both halves of the goal are read and written together.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.data.CommandData;
import jp.talveren.rpgplus.models.goal.LocalGoal;
import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A goal the player has just completed.
 */
public class CompletedGoal extends LocalGoal implements CommandData {

    private static final long serialVersionUID = 613805064678950758L;

    public int mGoalId;
    public String mIcon;
    public String mBodyText;
    public String mCompletionText;
    public String mFemaleCompletionText;
    public boolean mIsClicked;
    public int mOrder;

    public CompletedGoal(JsonNode json) {
        super(json);
        mGoalId = JsonMarshallingUtil.getInt("goal_id", json);
        mIcon = JsonMarshallingUtil.getString("icon", json);
        mBodyText = JsonMarshallingUtil.getString("body_text", json);
        mCompletionText = JsonMarshallingUtil.getString("completion_text", json);
        mFemaleCompletionText = JsonMarshallingUtil.getString("female_completion_text", json);
        mIsClicked = JsonMarshallingUtil.getBoolean("is_clicked", json);
        mOrder = JsonMarshallingUtil.getInt("order", json);
    }

    @Override
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
        jg.writeNumberField("goal_id", mGoalId);
        jg.writeStringField("icon", mIcon);
        jg.writeStringField("body_text", mBodyText);
        jg.writeStringField("completion_text", mCompletionText);
        jg.writeStringField("female_completion_text", mFemaleCompletionText);
        jg.writeBooleanField("is_clicked", mIsClicked);
        jg.writeNumberField("order", mOrder);
    }
}
