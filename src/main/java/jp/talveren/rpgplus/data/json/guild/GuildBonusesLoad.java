/*
 * Decodes the "inventory" array into one GuildInventory per element. The list is always allocated,
 * so a reply without the key gives an empty list rather than null.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to guilds.guilds/load_guild_items: the bonus items the guild holds.
 */
public class GuildBonusesLoad implements Serializable {

    private static final long serialVersionUID = 233018361503873533L;

    public List<GuildInventory> mRawList;

    public GuildBonusesLoad(JsonNode json) {
        mRawList = new ArrayList<GuildInventory>();
        if (json.has("inventory")) {
            for (JsonNode value : json.get("inventory")) {
                mRawList.add(new GuildInventory(value));
            }
        }
    }
}
