package jp.talveren.rpgplus.controllers.area;

class HoodLoader$2 implements Runnable {
    final HoodLoader loader;

    HoodLoader$2(HoodLoader loader)
    {
        this.loader = loader;
    }

    @Override
    public void run()
    {
        // Posted to the UI thread by HoodLoader.run on any load failure. It always sends the same
        // message id.
        loader.mListener.onAreaLoadFailure(2131231404);
    }
}
