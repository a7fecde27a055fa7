package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.ArrayList;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The answer to battle.battle/load_battle_list: the rivals and the tournament streak.
 */
public class BattleListResponse implements Serializable {

    private static final long serialVersionUID = 227560658821606984L;

    public ArrayList<BattleListServicePlayer> mRivals;
    public int mStreakCount;
    public String mStreakTime;

    public BattleListResponse(JsonNode json) {
        if (json.hasNonNull("rivals")) {
            mRivals = new ArrayList<BattleListServicePlayer>();
            for (JsonNode value : json.get("rivals")) {
                mRivals.add(new BattleListServicePlayer(value));
            }
        }
        mStreakCount = JsonMarshallingUtil.getInt("streak_count", json);
        mStreakTime = JsonMarshallingUtil.getString("streak_time", json);
    }
}
