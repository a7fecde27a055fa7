package jp.talveren.rpgplus.activities.map;

/**
 * An object that runs UICommands.
 */
public interface UICommandRunner {
    /**
     * Run the given UICommand.
     *
     * @param command The command to execute.
     */
    void run(UICommand command);
}
