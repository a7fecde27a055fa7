package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to buildings.buildings/collect: the building and what the collection paid.
 */
public class BuildingCollectResult implements Serializable {

    private static final long serialVersionUID = 621588476822102957L;

    public PlayerBuilding mPlayerBuilding;
    public int mSoftCurrencyChange;

    public BuildingCollectResult(JsonNode json) {
        if (json.hasNonNull("player_building")) {
            mPlayerBuilding = new PlayerBuilding(json.get("player_building"));
        }
        mSoftCurrencyChange = JsonMarshallingUtil.getInt("soft_currency_change", json);
    }
}
