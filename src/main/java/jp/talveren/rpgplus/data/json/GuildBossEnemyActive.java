/*
 * Reads one active guild area boss from a server JSON node. It also offers readMap, which turns an
 * object of such bosses keyed by boss id into a map. The activation time is kept as the server's
 * string and is not parsed into a date. Nothing here writes a boss back to JSON.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * A guild area boss that is active now: its health, when it appeared and whether it is defeated.
 */
public class GuildBossEnemyActive implements Serializable {

    private static final long serialVersionUID = 174408381330699094L;

    public int mBossId;
    public int mEnemyId;
    public int mAreaId;
    public int mMaxHealth;
    public boolean mIsDefeated;
    public String mActivatedTime;
    public int mDurationHours;

    public GuildBossEnemyActive(JsonNode json) {
        mBossId = JsonMarshallingUtil.getInt("boss_id", json);
        mEnemyId = JsonMarshallingUtil.getInt("enemy_id", json);
        mAreaId = JsonMarshallingUtil.getInt("area_id", json);
        mMaxHealth = JsonMarshallingUtil.getInt("max_health", json);
        mIsDefeated = JsonMarshallingUtil.getBoolean("is_defeated", json);
        mActivatedTime = JsonMarshallingUtil.getString("activated_time", json);
        mDurationHours = JsonMarshallingUtil.getInt("duration_hours", json);
    }

    /**
     * Reads an object of actives keyed by boss id. An absent node gives an empty map.
     */
    public static Map<Integer, GuildBossEnemyActive> readMap(JsonNode json) {
        // A new map is created on every call, so a null node still returns an empty map the caller
        // can change.
        Map<Integer, GuildBossEnemyActive> actives = new HashMap<Integer, GuildBossEnemyActive>();
        if (json != null) {
            Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                // The map key comes from the JSON key, not from the boss_id inside the value, so
                // the two can differ if the server sends different ones. A key that isn't a number
                // throws NumberFormatException; when two keys parse to the same number, the later
                // entry wins.
                actives.put(Integer.valueOf(field.getKey()), new GuildBossEnemyActive(field.getValue()));
            }
        }
        return actives;
    }
}
