/*
 * Flattens one guild's JSON record into public fields, each read by key through
 * JsonMarshallingUtil. Ids, name, tag, description and owner are read as text. Member and
 * conscript counts and limits, rank and war points are read as numbers. The class is Serializable,
 * so a parsed summary can be stored or passed along.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild as listed and looked up: name, tag, owner, members and standing.
 */
public class GuildSummary implements Serializable {

    private static final long serialVersionUID = 91293681046144024L;

    public String mId;
    public String mGuildId;
    public String mName;
    public String mTag;
    public String mGuildDesc;
    public String mOwner;
    public String mOwnerName;
    public int mMemberCount;
    public int mMemberLimit;
    public int mConscriptCount;
    public int mConscriptLimit;
    public int mRank;
    public int mWarPoints;
    public String mInviteCode;

    /**
     * A null node returns at once, leaving every string null and every number zero, so the caller
     * gets an empty summary rather than a failure.
     */
    public GuildSummary(JsonNode json) {
        if (json == null) {
            return;
        }
        // The id and guild_id keys are read into two separate fields, and both are kept.
        mId = JsonMarshallingUtil.getString("id", json);
        mGuildId = JsonMarshallingUtil.getString("guild_id", json);
        mName = JsonMarshallingUtil.getString("name", json);
        mTag = JsonMarshallingUtil.getString("tag", json);
        mGuildDesc = JsonMarshallingUtil.getString("guild_desc", json);
        mOwner = JsonMarshallingUtil.getString("owner", json);
        mOwnerName = JsonMarshallingUtil.getString("owner_name", json);
        mMemberCount = JsonMarshallingUtil.getInt("member_count", json);
        mMemberLimit = JsonMarshallingUtil.getInt("member_limit", json);
        mConscriptCount = JsonMarshallingUtil.getInt("conscript_count", json);
        mConscriptLimit = JsonMarshallingUtil.getInt("conscript_limit", json);
        mRank = JsonMarshallingUtil.getInt("rank", json);
        mWarPoints = JsonMarshallingUtil.getInt("war_points", json);
        mInviteCode = JsonMarshallingUtil.getString("invite_code", json);
    }
}
