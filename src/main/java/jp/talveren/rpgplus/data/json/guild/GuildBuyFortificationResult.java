/*
 * Decodes the reply to a fortification purchase into two lists, one of GuildFortification from
 * "fortifications" and one of GuildResources from "resources". Both lists are filled in array
 * order and are never null. A missing key, or a null value, leaves its list empty.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to buying or upgrading a fortification.
 */
public class GuildBuyFortificationResult implements Serializable {

    private static final long serialVersionUID = 687490853671822124L;

    public List<GuildFortification> mFortificationList;
    public List<GuildResources> mResourcesList;

    public GuildBuyFortificationResult(JsonNode json) {
        mFortificationList = new ArrayList<GuildFortification>();
        if (json.has("fortifications")) {
            for (JsonNode value : json.get("fortifications")) {
                mFortificationList.add(new GuildFortification(value));
            }
        }
        // Filled independently of the fortification list; nothing here relates entries of one list
        // to the other.
        mResourcesList = new ArrayList<GuildResources>();
        if (json.has("resources")) {
            for (JsonNode value : json.get("resources")) {
                mResourcesList.add(new GuildResources(value));
            }
        }
    }
}
