/*
 * Immutable pair of a type code and a count; nothing here limits mType to the two documented
 * codes.
 */
package jp.talveren.rpgplus.models;

/**
 * A news event for the observers of {@link jp.talveren.rpgplus.activities.map.GameObserver}:
 * type 1 is new newspaper stories, type 2 new ally requests; count is how many.
 */
public class GameEvent {

    public final int mType;
    public final int mCount;

    public GameEvent(int type, int count) {
        mType = type;
        mCount = count;
    }
}
