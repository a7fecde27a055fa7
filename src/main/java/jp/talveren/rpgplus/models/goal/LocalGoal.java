package jp.talveren.rpgplus.models.goal;

/**
 * A goal as a command answer returns it, such as a restarted goal.
 */
public class LocalGoal {

    /** The goal folder whose models the answer updates: the goal's chain, 0 for none. */
    public int mFolderId;
}
