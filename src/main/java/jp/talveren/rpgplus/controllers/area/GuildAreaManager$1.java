package jp.talveren.rpgplus.controllers.area;

import jp.talveren.rpgplus.RPGPlusApplication;

class GuildAreaManager$1 implements Runnable {
    final GuildAreaManager manager;

    GuildAreaManager$1(GuildAreaManager manager)
    {
        this.manager = manager;
    }

    /**
     * Fires when the next boss start or expiry time is reached.
     */
    @Override
    public void run() {
        RPGPlusApplication.controller().updateArea();
    }
}
