/*
 * Decodes two optional arrays from the start-up reply, one into a list of strings and one into a
 * list of ints.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The popups to show at start-up, by name, and the mystery groups that the welcome dialog offers.
 */
public class StartupPopups implements Serializable {

    private static final long serialVersionUID = 41820123627187597L;

    /**
     * Stays null, not empty, when "popup_names" is absent or null, so callers must check before
     * iterating; mMysteryGroupItems follows the same rule.
     */
    public ArrayList<String> mPopupNames;
    public ArrayList<Integer> mMysteryGroupItems;

    public StartupPopups(JsonNode json) {
        if (json.hasNonNull("popup_names")) {
            mPopupNames = new ArrayList<String>();
            for (JsonNode value : json.get("popup_names")) {
                mPopupNames.add(value.asText());
            }
        }
        if (json.hasNonNull("mystery_group_items")) {
            mMysteryGroupItems = new ArrayList<Integer>();
            // asInt converts each element: a number 3 stays 3, the text "7" becomes 7, and
            // anything unparseable becomes 0.
            for (JsonNode value : json.get("mystery_group_items")) {
                mMysteryGroupItems.add(value.asInt());
            }
        }
    }
}
