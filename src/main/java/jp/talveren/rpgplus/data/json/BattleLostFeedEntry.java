/*
 * Its type alone tells it apart from a RobLostFeedEntry; the superclass does all the parsing.
 */
package jp.talveren.rpgplus.data.json;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * News: the player was attacked and lost. It carries the same keys as a lost robbery; Feed tests
 * for this type before RobLostFeedEntry, so each keeps its own news text.
 */
public class BattleLostFeedEntry extends RobLostFeedEntry {

    private static final long serialVersionUID = 256229799932416035L;

    public BattleLostFeedEntry(JsonNode json) {
        super(json);
    }
}
