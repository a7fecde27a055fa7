package jp.talveren.rpgplus.activities.map.controller;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.loot.MapLoot;

public class AreaController$AreaCameraManipulator extends CameraManipulator
{
    
    public AreaController$AreaCameraManipulator(AreaController areaController, MapScene renderer, DisplayGroup target, float screenX, float screenY)
    {
        super(renderer, target, screenX, screenY);
        controller = areaController;
    }
    
    protected void activateObject()
    {
        // This assumes mTarget is a MapObject and that mExecutor has been set.
        controller.mExecutor.execute((MapObject)mTarget);
    }
    
    public void onSelect(int clickCount)
    {
        // Taps are ignored while the executor is busy, unless the main tutorial is finished.
        if(mTarget != null && (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() || !controller.mExecutor.isBusy()))
        {
            // Loot is activated on a single tap, without needing to be selected first.
            if(mTarget instanceof MapLoot)
            {
                ((MapLoot)mTarget).activate(controller.mMapViewActivity, true);
                controller.mMapViewActivity.showAreaInfo();
            } else
            if(clickCount == 2 && ((MapObject)mTarget).mSelected)
            {
                MapObject object = (MapObject)mTarget;
                // A second tap on an already selected object activates it. During the tutorial
                // this only happens in the sections tested below.
                if(object.canBeActivated())
                {
                    //Checks if the user has finished the main tutorial or is at one of the allowed tutorial sections
                    if(RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() ||
                    		RPGPlusApplication.controller().getTutorial().mCurrentSection.isAt(2)
                    		|| RPGPlusApplication.controller().getTutorial().mCurrentSection.isAt(8)
                    		|| RPGPlusApplication.controller().getTutorial().mCurrentSection.isAfter(7))
                    {
                        // The object is unselected and untinted before the job is queued.
                        object.unselect();
                        object.setTint(false);
                        activateObject();
                    }
                }
                controller.mMapViewActivity.showAreaInfo();
            } else
            {
                MapObject object = (MapObject)mTarget;
                if(!object.isDead())
                {
                    // With the "oneClickJobs" preference on, a single tap activates straight away.
                    // It defaults to off, meaning select first.
                    if(RPGPlusApplication.getSharedPreferences().getBoolean("oneClickJobs", false))
                        activateObject();
                    else
                        object.select();
                    controller.showObjectInfo(object);
                }
            }
        } else
        {
            controller.mMapViewActivity.showAreaInfo();
        }
    }
    
    public void onUnSelect()
    {
        // Only a selected MapObject is handled. Null, loot and unselected targets return early.
        if(mTarget == null || !(mTarget instanceof MapObject) || !((MapObject)mTarget).mSelected)
            return;
        MapObject object = (MapObject)mTarget;
        object.unselect();
        // A tile with a job still queued keeps its tint as a marker.
        if(!controller.mExecutor.isJobQueued(object))
            object.setTint(false);
    }
    
    final AreaController controller;
}
