/*
 * Callback for screens that redraw when the tutorial section changes.
 */
package jp.talveren.rpgplus.fragments.enhance;

/**
 * A screen that redraws itself when the tutorial section changes.
 */
public interface ISectionUpdate {
    void onUpdateSection();
}
