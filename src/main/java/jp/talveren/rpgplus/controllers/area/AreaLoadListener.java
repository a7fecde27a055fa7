/*
 * Callback pair for the end of a map load, with an int messageRes on failure.
 */
package jp.talveren.rpgplus.controllers.area;

/**
 * Told when an area, the hood or an ally's hood has finished loading, or has failed to.
 */
public interface AreaLoadListener {
    void onAreaLoadSuccess();

    void onAreaLoadFailure(int messageRes);
}
