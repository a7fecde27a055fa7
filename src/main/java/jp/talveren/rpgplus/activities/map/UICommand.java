package jp.talveren.rpgplus.activities.map;

/**
 * An enqueued map command.
 */
public interface UICommand {

    /**
     * Execute the command.
     * @param activity An activity that will execute the command.
     */
    void run(MapViewActivity activity);
}
