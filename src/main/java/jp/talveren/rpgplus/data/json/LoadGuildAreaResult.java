/*
 * Builds three per-boss maps from the guild area answer. It hands each sub-node to static readers
 * on GuildBossEnemyActive and GuildAreaBossEnemyPlayerProgress, and does no parsing of its own.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The answer to areas.areas/load_guild_area: the active bosses and the damage done to them, keyed
 * by boss id.
 */
public class LoadGuildAreaResult implements Serializable {

    private static final long serialVersionUID = 226309588098168280L;

    public Map<Integer, GuildBossEnemyActive> mGuildBossEnemyActives;
    public Map<Integer, List<GuildAreaBossEnemyPlayerProgress>> mGuildAreaBossEnemyPlayerProgress;
    public Map<Integer, Integer> mGuildBossTotalProgress;

    public LoadGuildAreaResult(JsonNode json) {
        // json.get returns null for a missing key, and that null is passed straight to the reader.
        mGuildBossEnemyActives = GuildBossEnemyActive.readMap(json.get("guild_boss_enemy_actives"));
        mGuildAreaBossEnemyPlayerProgress = GuildAreaBossEnemyPlayerProgress.readMap(json.get("guild_area_boss_enemy_player_progress"));
        // The totals map is also read by GuildAreaBossEnemyPlayerProgress, through readTotals,
        // rather than by a separate totals type.
        mGuildBossTotalProgress = GuildAreaBossEnemyPlayerProgress.readTotals(json.get("guild_boss_total_progress"));
    }
}
