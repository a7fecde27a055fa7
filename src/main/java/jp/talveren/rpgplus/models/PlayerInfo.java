/*
 * Bundles one player's record, outfit, item list, wall posts and bonus map into a single holder,
 * whose constructor stores each argument in a public field.
 */
package jp.talveren.rpgplus.models;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerBonusMap;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.PlayerOutfit;
import jp.talveren.rpgplus.data.json.PlayerWall;

public class PlayerInfo {
    public Player mPlayer;
    public PlayerOutfit mPlayerOutfit;
    public ArrayList<PlayerItem> mPlayerItems;
    public ArrayList<PlayerWall> mPlayerPosts;
    public PlayerBonusMap mPlayerBonuses;

    /**
     * References are kept as passed, so later changes to these lists by the caller show through
     * here, and null arguments leave null fields.
     */
    public PlayerInfo(Player player, PlayerOutfit outfit, ArrayList<PlayerItem> items, ArrayList<PlayerWall> posts, PlayerBonusMap bonus) {
        mPlayer = player;
        mPlayerOutfit = outfit;
        mPlayerItems = items;
        mPlayerPosts = posts;
        mPlayerBonuses = bonus;
    }
}
