package jp.talveren.rpgplus.controllers.area;

class PlayerAreaManager$PlayerObjectSellUtil$1$1 implements Runnable {
    final PlayerAreaManager$PlayerObjectSellUtil$1 callback;

    PlayerAreaManager$PlayerObjectSellUtil$1$1(PlayerAreaManager$PlayerObjectSellUtil$1 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on the renderer queue, so the sold object is detached on that thread.
        callback.sellUtil.object.removeFromParent();
    }
}
