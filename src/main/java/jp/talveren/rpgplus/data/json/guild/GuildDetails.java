/*
 * Builds the player's guild from one JSON object. The constructor allocates every list, decodes
 * the summary and each array, then calls updateMemberRanks to copy each rank's tag and permissions
 * onto the members holding it. Ranks therefore have to be parsed before members are updated.
 * updateMemberRanks is public, so it can be run again after mRanks or mGuildMembers change.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The player's guild: its summary, members, join requests, bonus items, resources and the ranks
 * with their permissions.
 */
public class GuildDetails implements Serializable {

    private static final long serialVersionUID = 1935574203442366051L;

    public GuildSummary mSummary;
    public ArrayList<GuildMember> mGuildMembers;
    public ArrayList<GuildJoinRequests> mJoinRequests;
    public List<GuildInventory> mInventoryList;
    public List<GuildResources> mResourceList;
    public List<GuildRank> mRanks;

    public GuildDetails(JsonNode json) {
        // All lists are allocated before the null check, so even a null node yields empty lists;
        // only mSummary can stay null.
        mGuildMembers = new ArrayList<GuildMember>();
        mJoinRequests = new ArrayList<GuildJoinRequests>();
        mInventoryList = new ArrayList<GuildInventory>();
        mResourceList = new ArrayList<GuildResources>();
        mRanks = new ArrayList<GuildRank>();
        if (json == null) {
            return;
        }
        // The summary uses hasNonNull because a JSON null must not reach the GuildSummary
        // constructor; the arrays only need has, since a null value iterates as empty.
        if (json.hasNonNull("summary")) {
            mSummary = new GuildSummary(json.get("summary"));
        }
        if (json.has("members")) {
            for (JsonNode value : json.get("members")) {
                mGuildMembers.add(new GuildMember(value));
            }
        }
        if (json.has("join_requests")) {
            for (JsonNode value : json.get("join_requests")) {
                mJoinRequests.add(new GuildJoinRequests(value));
            }
        }
        if (json.has("inventory")) {
            for (JsonNode value : json.get("inventory")) {
                mInventoryList.add(new GuildInventory(value));
            }
        }
        if (json.has("resources")) {
            for (JsonNode value : json.get("resources")) {
                mResourceList.add(new GuildResources(value));
            }
        }
        if (json.has("ranks")) {
            for (JsonNode value : json.get("ranks")) {
                mRanks.add(new GuildRank(value));
            }
        }
        // Runs last because it needs both mGuildMembers and mRanks filled; called any earlier, it
        // would find no ranks and change nothing.
        updateMemberRanks();
    }

    /**
     * Gives each member the tag and permissions of its rank. A member whose rank is not listed
     * keeps its own.
     */
    public void updateMemberRanks() {
        // Every rank is compared with every member, and no loop stops early. If two ranks share an
        // id, the later one wins: ranks (2,"A") then (2,"B") leave a rank-2 member tagged "B".
        for (GuildMember member : mGuildMembers) {
            for (GuildRank rank : mRanks) {
                if (rank.mRankId == member.mRankId) {
                    member.mRankTag = rank.mTag;
                    // A rank without permissions gives the member an empty string, not null.
                    member.mPermissions = rank.mPermissions == null ? "" : rank.mPermissions;
                }
            }
        }
    }

    /**
     * One rank of the guild: its id (1 is the leader), its tag and what it may do, as a list of
     * permission names such as "buy,invite,update_member".
     */
    public static class GuildRank implements Serializable {

        private static final long serialVersionUID = 6931524409213845583L;

        /**
         * Matched against each member's mRankId in updateMemberRanks.
         */
        public int mRankId;
        public String mTag;
        public String mPermissions;

        public GuildRank(JsonNode json) {
            mRankId = JsonMarshallingUtil.getInt("rank_id", json);
            mTag = JsonMarshallingUtil.getString("tag", json);
            mPermissions = JsonMarshallingUtil.getString("permissions", json);
        }
    }
}
