package jp.talveren.rpgplus.displays.loot;

class MapLoot$3 implements Runnable {
    final MapLoot loot;

    MapLoot$3(final MapLoot loot) {
        this.loot = loot;
    }

    /**
     * Runs from the scene queue once the collect move has ended.
     */
    @Override
    public void run() {
        this.loot.removeFromParent();
    }
}
