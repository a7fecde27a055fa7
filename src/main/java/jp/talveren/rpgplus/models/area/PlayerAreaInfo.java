/*
 * Groups one player's buildings, props, items, outfit and map for a single area, with public
 * fields that callers read and set directly. mIsHometown starts as false, and mPlayerOutfit and
 * mPlayerId are set by neither constructor.
 */
package jp.talveren.rpgplus.models.area;

import java.util.List;

import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.data.json.PlayerOutfit;
import jp.talveren.rpgplus.data.json.PlayerProp;

/**
 * Class wrapper for building, prop, item and player map for a player in a specific area.
 */
@SuppressWarnings("UnusedDeclaration")
public class PlayerAreaInfo {

    public final List<PlayerBuilding> mBuildings;
    public final List<PlayerProp> mProps;
    public List<PlayerItem> mItems;
    public PlayerOutfit mPlayerOutfit;
    public final PlayerMap mPlayerMap;
    public boolean mIsHometown = false;
    public String mPlayerId;

    public PlayerAreaInfo(List<PlayerBuilding> buildings, List<PlayerProp> props, List<PlayerItem> items, PlayerMap playerMap) {
        this.mBuildings = buildings;
        this.mProps = props;
        this.mItems = items;
        this.mPlayerMap = playerMap;
    }

    /**
     * mItems stays null with this constructor, unlike the four-argument one.
     */
    public PlayerAreaInfo(List<PlayerBuilding> buildings, List<PlayerProp> props, PlayerMap playerMap) {
        this.mBuildings = buildings;
        this.mProps = props;
        this.mPlayerMap = playerMap;
    }
}
