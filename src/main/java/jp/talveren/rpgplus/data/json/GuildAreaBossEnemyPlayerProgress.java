/*
 * Reads one player's damage against a guild area boss. It also supplies two static readers that
 * turn JSON objects keyed by boss id into maps. readMap builds a list of progress entries for each
 * boss, and readTotals reads one plain number for each boss. Both skip a null node and always
 * return a new map, so callers get a map they can change.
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
 * One player's progress against a guild area boss. The client only keeps these per boss; the
 * totals it shows come from the total progress map.
 */
public class GuildAreaBossEnemyPlayerProgress implements Serializable {

    private static final long serialVersionUID = 956083738787308645L;

    public String mUsername;
    /** The damage this player has done to the boss. */
    public int mProgress;

    public GuildAreaBossEnemyPlayerProgress(JsonNode json) {
        mUsername = JsonMarshallingUtil.getString("username", json);
        mProgress = JsonMarshallingUtil.getInt("progress", json);
    }

    /**
     * Reads an object of progress lists keyed by boss id. An absent node gives an empty map.
     */
    public static Map<Integer, List<GuildAreaBossEnemyPlayerProgress>> readMap(JsonNode json) {
        Map<Integer, List<GuildAreaBossEnemyPlayerProgress>> progress = new HashMap<Integer, List<GuildAreaBossEnemyPlayerProgress>>();
        if (json != null) {
            Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                List<GuildAreaBossEnemyPlayerProgress> list = new ArrayList<GuildAreaBossEnemyPlayerProgress>();
                // The list keeps the array's order: [{"username":"a"},{"username":"b"}] gives a
                // first, then b.
                for (JsonNode value : field.getValue()) {
                    list.add(new GuildAreaBossEnemyPlayerProgress(value));
                }
                // Keys must be decimal integers: a key such as "abc" throws NumberFormatException
                // and stops the whole read. Keys "7" and "07" both become 7, and the later list
                // replaces the earlier one.
                progress.put(Integer.valueOf(field.getKey()), list);
            }
        }
        return progress;
    }

    /**
     * Reads an object of total damage keyed by boss id. An absent node gives an empty map.
     */
    public static Map<Integer, Integer> readTotals(JsonNode json) {
        Map<Integer, Integer> totals = new HashMap<Integer, Integer>();
        if (json != null) {
            Iterator<Map.Entry<String, JsonNode>> fields = json.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                // asInt turns a numeric string such as "120" into 120, and turns a value that
                // can't be read as a number into 0.
                totals.put(Integer.valueOf(field.getKey()), field.getValue().asInt());
            }
        }
        return totals;
    }
}
