/*
 * Decodes a fortification's stats at one level into level, hit points and an int upgradeable flag,
 * each read by key.
 */
package jp.talveren.rpgplus.data.json.guild;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * The stats of a fortification at one level.
 */
public class GuildFortificationUpgrade implements Serializable {

    private static final long serialVersionUID = 398177614198534516L;

    public int mLevel;
    public int mHp;
    public int mIsUpgradeable;

    public GuildFortificationUpgrade(JsonNode json) {
        mLevel = JsonMarshallingUtil.getInt("level", json);
        mHp = JsonMarshallingUtil.getInt("hp", json);
        mIsUpgradeable = JsonMarshallingUtil.getInt("is_upgradeable", json);
    }
}
