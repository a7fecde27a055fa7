package jp.talveren.rpgplus.activities.map;

import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;

class TravelCompleteHandler$1 implements Runnable
{
    TravelCompleteHandler$1(TravelCompleteHandler handler, int i)
    {
        this.handler = handler;
        // The message resource must contain a format slot for the destination's display name.
        messageRes = i;
    }
    
    public void run()
    {
        // Skipping this while the activity finishes avoids showing a fragment on an activity that
        // is going away.
        if(!handler.activity.isFinishing())
        {
        	//Hide the loading "zoom to"
            handler.activity.hideTravelToPopup();
            ErrorDialogFragment fragment = new ErrorDialogFragment(handler.activity.getResources().getString(messageRes, new Object[] {
                handler.displayName
            }));
            fragment.show(handler.activity.getSupportFragmentManager());
        }
    }
    
    final TravelCompleteHandler handler;
    final int messageRes;
}
