package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.RPGPlusApplication;

class TravelCompleteHandler$2 implements Runnable
{
    TravelCompleteHandler$2(TravelCompleteHandler handler)
    {
        this.handler = handler;
    }
    
    public void run()
    {
        // The controller is transitioned first, then the ready callback is stored, then the UI is
        // enabled. The callback itself is not invoked here.
        RPGPlusApplication.controller().transitionTo(handler.controller, handler.payload);
        handler.activity.mMapView.mRenderer.mReadyCallback = handler.callback;
        handler.activity.enableUiAfterTravel(true);
    }
    
    final TravelCompleteHandler handler;
}
