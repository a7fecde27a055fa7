package jp.talveren.rpgplus.controllers.area;

class HoodLoader$1 implements Runnable {
    final HoodLoader loader;

    HoodLoader$1(HoodLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        // Posted to the UI thread by HoodLoader.run after a successful load.
        loader.mListener.onAreaLoadSuccess();
    }
}
