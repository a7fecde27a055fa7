package jp.talveren.rpgplus;

/**
 * A part of the game that follows its lifecycle. Every step does nothing unless the part
 * overrides it.
 */
public abstract class GameLifecycleStub {

    /** The game (its command queue) has started. */
    public void onGameStart() {
    }

    /** The game's activity has become visible. */
    public void onStart() {
    }

    /** The game's activity is no longer visible. */
    public void onStop() {
    }

    /** The game's activity is visible again after a stop. */
    public void onRestart() {
    }

    /** The game is exiting. */
    public void onExit() {
    }
}
