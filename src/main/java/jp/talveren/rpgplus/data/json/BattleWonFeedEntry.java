/*
 * Extends the won-robbery entry with one extra number. It reads that number after the superclass
 * has parsed the shared keys, and writes it under the same key it was read from.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import jp.talveren.rpgplus.utils.JsonMarshallingUtil;

/**
 * News: the player was attacked and won. It carries a failed robbery's keys and the soft currency
 * won; Feed tests for this type before RobWonFeedEntry, so each keeps its own news text.
 */
public class BattleWonFeedEntry extends RobWonFeedEntry {

    private static final long serialVersionUID = 927332683337792256L;

    public int mSoftCurrencyWon;

    public BattleWonFeedEntry(JsonNode json) {
        super(json);
        mSoftCurrencyWon = JsonMarshallingUtil.getInt("soft_currency_won", json);
    }

    /**
     * Writes the one key this class adds, under the same name the constructor reads.
     */
    @Override
    protected void addFieldsToJsonGenerator(JsonGenerator jg) throws IOException {
        jg.writeNumberField("soft_currency_won", mSoftCurrencyWon);
    }
}
