package unnamed;

import jp.talveren.rpgplus.fragments.mapmenu.MapAreaAdapter;

public class MapAreaViewHolderSet {

    /***** Fields *****/

    public MapAreaViewHolder[] holders;

    final MapAreaAdapter adapter;

    /***** Constructors *****/

    /**
     * Creates an empty holder array of four holders.
     */
    public MapAreaViewHolderSet(MapAreaAdapter adapter) {
        this.adapter = adapter;
        // All four slots start as null.
        this.holders = new MapAreaViewHolder[4];
    }
}
