/*
 * Parses the player_sync answer into typed parts. Each present key is handed to its own class, and
 * each array becomes a list with one object per element. The three guild maps are read by static
 * helpers on GuildBossEnemyActive and GuildAreaBossEnemyPlayerProgress. Nothing is kept from the
 * node after the constructor returns, and callers read the public fields directly.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to profile.profile/player_sync. Each part is null when the answer leaves it out.
 */
public class PlayerSyncResult implements Serializable {

    private static final long serialVersionUID = 563444209591491061L;

    public PlayerMap mPlayerMap;
    public boolean mHoodExpansionFinished;
    public BattleListResponse mBattleList;
    public ArrayList<ClientPlayer> mNeighbors;
    public ArrayList<Player> mRequesters;
    public Newspaper mNewspaper;
    public ArrayList<PlayerWall> mPlayerWallPosts;
    public ArrayList<CommerceProduct> mCommerceProducts;
    public ArrayList<AssetMD5> mAssets;
    public Popup mPopup;
    public ArrayList<LeaderboardEntry> mLeaderboard;
    public ArrayList<Integer> achievementIds;
    public Map<Integer, GuildBossEnemyActive> mGuildBossEnemyActives;
    public Map<Integer, List<GuildAreaBossEnemyPlayerProgress>> mGuildAreaBossEnemyPlayerProgress;
    public Map<Integer, Integer> mGuildBossTotalProgress;

    public PlayerSyncResult(JsonNode json) {
        // json must be non-null, since hasNonNull is called on it directly. A player_map key
        // holding null is treated like a missing one.
        if (json.hasNonNull("player_map")) {
            mPlayerMap = new PlayerMap(json.get("player_map"));
        }
        // This is a primitive, so unlike the other parts it cannot be null. Its value when the key
        // is absent is whatever getBoolean returns.
        mHoodExpansionFinished = JsonMarshallingUtil.getBoolean("hood_expansion_finished", json);
        if (json.hasNonNull("battle_list")) {
            mBattleList = new BattleListResponse(json.get("battle_list"));
        }
        // A missing or null array leaves the list null, while an empty array gives an empty list,
        // so callers can tell "not sent" from "sent empty". The same holds for every list below.
        if (json.hasNonNull("neighbors")) {
            mNeighbors = new ArrayList<ClientPlayer>();
            for (JsonNode value : json.get("neighbors")) {
                mNeighbors.add(new ClientPlayer(value));
            }
        }
        if (json.hasNonNull("requesters")) {
            mRequesters = new ArrayList<Player>();
            for (JsonNode value : json.get("requesters")) {
                mRequesters.add(new Player(value));
            }
        }
        if (json.hasNonNull("newspaper")) {
            mNewspaper = new Newspaper(json.get("newspaper"));
        }
        if (json.hasNonNull("player_wall_posts")) {
            mPlayerWallPosts = new ArrayList<PlayerWall>();
            for (JsonNode value : json.get("player_wall_posts")) {
                mPlayerWallPosts.add(new PlayerWall(value));
            }
        }
        if (json.hasNonNull("commerce_products")) {
            mCommerceProducts = new ArrayList<CommerceProduct>();
            for (JsonNode value : json.get("commerce_products")) {
                mCommerceProducts.add(new CommerceProduct(value));
            }
        }
        if (json.hasNonNull("assets")) {
            mAssets = new ArrayList<AssetMD5>();
            for (JsonNode value : json.get("assets")) {
                mAssets.add(new AssetMD5(value));
            }
        }
        if (json.hasNonNull("popup")) {
            mPopup = new Popup(json.get("popup"));
        }
        if (json.hasNonNull("leaderboard")) {
            mLeaderboard = new ArrayList<LeaderboardEntry>();
            for (JsonNode value : json.get("leaderboard")) {
                mLeaderboard.add(new LeaderboardEntry(value));
            }
        }
        if (json.hasNonNull("achievement_ids")) {
            achievementIds = new ArrayList<Integer>();
            // asInt gives 0 for an element that is not a number, so such ids arrive as 0 instead
            // of failing.
            for (JsonNode value : json.get("achievement_ids")) {
                achievementIds.add(value.asInt());
            }
        }
        // json.get returns null for an absent key, and these three calls pass it on unchecked, so
        // each helper receives null when the answer leaves its part out.
        mGuildBossEnemyActives = GuildBossEnemyActive.readMap(json.get("guild_boss_enemy_actives"));
        mGuildAreaBossEnemyPlayerProgress = GuildAreaBossEnemyPlayerProgress.readMap(json.get("guild_area_boss_enemy_player_progress"));
        // The totals are read by readTotals on GuildAreaBossEnemyPlayerProgress, not by a class of
        // their own, and map an int key to an int value.
        mGuildBossTotalProgress = GuildAreaBossEnemyPlayerProgress.readTotals(json.get("guild_boss_total_progress"));
    }
}
