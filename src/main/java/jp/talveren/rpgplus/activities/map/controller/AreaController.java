/*
 * Base controller for map areas, tying touch input, shake events and the area details panel
 * together. onEnter binds the panel views and registers with the accelerometer, and onExit clears
 * selections and unregisters. A shake posts a LootCollector to the UI thread. Each touch yields an
 * AreaCameraManipulator whose onSelect collects loot, selects or activates the touched MapObject
 * through mExecutor, and refreshes the panel. The manipulator reads mExecutor and the bound views,
 * so both must be set before touches are handled.
 */
package jp.talveren.rpgplus.activities.map.controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.funzio.pure2D.containers.DisplayGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.LootCollector;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.activities.map.manipulator.Manipulator;
import jp.talveren.rpgplus.controllers.job.JobExecutor;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.services.ShakeListener;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Common base controller for map areas.
 */
public abstract class AreaController extends MapViewController implements ShakeListener {

    /**
     * Public so that AreaCameraManipulator can queue jobs and query whether one is
     * busy or queued.
     */
    public JobExecutor mExecutor;
    /**
     * These panel views are looked up in bindViews and used by showObjectInfo. They stay null
     * until onEnter has run.
     */
    private TextView titleText;
    private TextView subtitleText;
    private TextView moneyText;
    private TextView expText;
    private ImageView dropIcon;
    private TextView energyText;
    private RPGPlusAsyncImageView[] portraitViews;
    private View detailsPanel;
    private View actionPanel;

    public AreaController(MapViewActivity mapViewActivity, MapScene renderer) {
        super(mapViewActivity, renderer);
    }

    protected void bindViews() {
        titleText = (TextView) findViewById(R.id.area_title);
        subtitleText = (TextView) findViewById(R.id.area_desc);
        moneyText = (TextView) findViewById(R.id.area_reward_num);
        expText = (TextView) findViewById(R.id.area_exp_num);
        dropIcon = (ImageView) findViewById(R.id.area_drop_icon);
        energyText = (TextView) findViewById(R.id.area_energy_num);

        // There are exactly two party portrait slots, and showObjectInfo hides both.
        portraitViews = new RPGPlusAsyncImageView[]{
                (RPGPlusAsyncImageView) findViewById(R.id.area_party_icon1),
                (RPGPlusAsyncImageView)findViewById(R.id.area_party_icon2)
        };

        detailsPanel = findViewById(R.id.map_details_panel);
        actionPanel = findViewById(R.id.map_activation_panel);
    }

    /** {@inheritDoc} */
    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        // The manipulator gets the touched display object from findTargetFor plus the touch point,
        // so selection follows where the finger lands.
        return new AreaCameraManipulator(this, mScene, findTargetFor(event), event.getX(), event.getY());
    }

    /** {@inheritDoc} */
    @Override
    public void onEnter(Object... payload) {
        bindViews();
        // Registering here and removing in onExit pair up, so onShake fires only while this
        // controller is active.
        RPGPlusApplication.device().accelerometer().addListener(this);
    }

    /** {@inheritDoc} */
    @Override
    public void onExit() {
        unselectAll();
        RPGPlusApplication.device().accelerometer().removeListener(this);
    }

    @Override
    public void onShake() {
        // Loot collection is posted to run on the UI thread rather than inside the shake callback.
        mMapViewActivity.runOnUiThread(new LootCollector(mMapViewActivity, null));
    }

    /**
     * Set details panel to show information on the activated area.
     *
     * @param object a MapObject to show relevant details about
     */
    final void showObjectInfo(final MapObject object) {
        String name = object.getName();

        showViews(2131427968, R.id.area_exp_num);

        titleText.setText(String.format("%s - ", name));
        subtitleText.setText(mMapViewActivity.getString(R.string.near)+" "+object.getName());
        // Money is formatted with %d, so 1500 shows as "1500"; the experience and energy values
        // are shown the same way.
        String reward = String.format("%d", object.getMoneyPayout());
        moneyText.setText(reward);
        expText.setText(Integer.toString(object.getExpPayout()));
        // The drop icon shows only when the loot drop chance is above zero.
        if (object.getLootDropChance() > 0) {
            dropIcon.setVisibility(View.VISIBLE);
        } else {
            dropIcon.setVisibility(View.GONE);
        }
        energyText.setText(Integer.toString(object.getEnergyRequired()));
        for (int i = 0; i < 2; ++i) {
            portraitViews[i].setVisibility(View.GONE);
        }

        // The details panel replaces the activation panel while an object's info is shown.
        detailsPanel.setVisibility(View.VISIBLE);
        actionPanel.setVisibility(View.GONE);
    }

    public static class AreaCameraManipulator extends CameraManipulator
    {
    
        public AreaCameraManipulator(AreaController areaController, MapScene renderer, DisplayGroup target, float screenX, float screenY)
        {
            super(renderer, target, screenX, screenY);
            controller = areaController;
        }
    
        /**
         * Queues the target on the controller's JobExecutor; the target must be a MapObject.
         */
        protected void activateObject()
        {
            controller.mExecutor.execute((MapObject)mTarget);
        }
    
        public void onSelect(int clickCount)
        {
            // When there is no target, or when the main tutorial is unfinished and a job is still
            // busy, input is ignored and only the area info is refreshed.
            if(mTarget != null && (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() || !controller.mExecutor.isBusy()))
            {
                // Loot is activated on any click count. This check comes before the branches
                // below, which cast every other target to MapObject.
                if(mTarget instanceof MapLoot)
                {
                    ((MapLoot)mTarget).activate(controller.mMapViewActivity, true);
                    controller.mMapViewActivity.showAreaInfo();
                } else
                if(clickCount == 2 && ((MapObject)mTarget).mSelected)
                {
                    // Second tap: a target selected by an earlier tap and now tapped with a click
                    // count of 2 is activated. This happens only if the object allows it and the
                    // tutorial is finished or at one of the listed sections.
                    MapObject object = (MapObject)mTarget;
                    if(object.canBeActivated())
                    {
                        //Checks if the user has finished the main tutorial or is at one of the allowed tutorial sections
                        if(RPGPlusApplication.controller().getTutorial().isMainTutorialFinished() ||
                        		RPGPlusApplication.controller().getTutorial().mCurrentSection.isAt(2)
                        		|| RPGPlusApplication.controller().getTutorial().mCurrentSection.isAt(8)
                        		|| RPGPlusApplication.controller().getTutorial().mCurrentSection.isAfter(7))
                        {
                            // Unselect and untint happen before the job is queued, so the object
                            // stops showing as selected.
                            object.unselect();
                            object.setTint(false);
                            activateObject();
                        }
                    }
                    // The area info is refreshed even when activation was refused.
                    controller.mMapViewActivity.showAreaInfo();
                } else
                {
                    MapObject object = (MapObject)mTarget;
                    // Dead objects ignore single taps and leave the panel unchanged.
                    if(!object.isDead())
                    {
                        // With the "oneClickJobs" preference on (it defaults to false), a single
                        // tap activates at once. Otherwise the tap only selects, and a second tap
                        // activates.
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
            // Only a selected MapObject target is unselected. Loot, null targets and unselected
            // objects return at once.
            if(mTarget == null || !(mTarget instanceof MapObject) || !((MapObject)mTarget).mSelected)
                return;
            MapObject object = (MapObject)mTarget;
            object.unselect();
            // An object whose job is still queued keeps its tint, so waiting objects stay marked
            // on the map.
            if(!controller.mExecutor.isJobQueued(object))
                object.setTint(false);
        }
    
        final AreaController controller;
    }
}
