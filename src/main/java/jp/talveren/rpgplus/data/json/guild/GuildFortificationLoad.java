/*
 * Decodes the fortifications reply into three independent lists. It reads current fortifications
 * from "fortifications", per-level stats from "stats" and per-level resource costs from "costs".
 * Each list is always allocated and is empty when its key is missing or null.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to guilds.guilds/get_fortifications.
 */
public class GuildFortificationLoad implements Serializable {

    private static final long serialVersionUID = 1017971702309952435L;

    public List<GuildFortification> mFortificationList;
    public List<GuildFortificationUpgrade> mStatsList;
    public List<GuildFortificationUpgradeCosts> mCostsList;

    public GuildFortificationLoad(JsonNode json) {
        mFortificationList = new ArrayList<GuildFortification>();
        if (json.has("fortifications")) {
            for (JsonNode value : json.get("fortifications")) {
                mFortificationList.add(new GuildFortification(value));
            }
        }
        // Stats and costs are separate lists; both carry mLevel, but nothing here joins a cost row
        // to a stats row.
        mStatsList = new ArrayList<GuildFortificationUpgrade>();
        if (json.has("stats")) {
            for (JsonNode value : json.get("stats")) {
                mStatsList.add(new GuildFortificationUpgrade(value));
            }
        }
        mCostsList = new ArrayList<GuildFortificationUpgradeCosts>();
        if (json.has("costs")) {
            for (JsonNode value : json.get("costs")) {
                mCostsList.add(new GuildFortificationUpgradeCosts(value));
            }
        }
    }
}
