/*
 * Immutable request holding only a tab index; nothing here checks that the index names an existing
 * tab.
 */
package jp.talveren.rpgplus.fragments.units.event;

/**
 * Asks the unit screen to switch to the tab with the given index.
 */
public class TabWillChangedEvent extends FZEvent {
    private final int index;

    public TabWillChangedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
