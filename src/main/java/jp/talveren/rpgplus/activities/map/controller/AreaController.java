package jp.talveren.rpgplus.activities.map.controller;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.LootCollector;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.manipulator.Manipulator;
import jp.talveren.rpgplus.controllers.job.JobExecutor;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.services.ShakeListener;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Common base controller for map areas.
 */
public abstract class AreaController extends MapViewController implements ShakeListener {

    /**
     * Public so that AreaController$AreaCameraManipulator can queue jobs and query whether one is
     * busy or queued.
     */
    public JobExecutor mExecutor;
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

    /**
     * This is rerun on every onEnter, so the references always point at the views of the layout
     * currently shown.
     */
    protected void bindViews() {
        titleText = (TextView) findViewById(R.id.area_title);
        subtitleText = (TextView) findViewById(R.id.area_desc);
        moneyText = (TextView) findViewById(R.id.area_reward_num);
        expText = (TextView) findViewById(R.id.area_exp_num);
        dropIcon = (ImageView) findViewById(R.id.area_drop_icon);
        energyText = (TextView) findViewById(R.id.area_energy_num);

        // showObjectInfo loops over exactly two portraits, so this array must hold two entries.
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
        return new AreaController$AreaCameraManipulator(this, mScene, findTargetFor(event), event.getX(), event.getY());
    }

    /** {@inheritDoc} */
    @Override
    public void onEnter(Object... payload) {
        bindViews();
        // The listener added here is removed in onExit, so shakes only collect loot while this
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
        // Posting to the UI thread makes the collector run there, whichever thread reported the
        // shake.
        mMapViewActivity.runOnUiThread(new LootCollector(mMapViewActivity, null));
    }

    /**
     * Set details panel to show information on the activated area.
     *
     * @param object a MapObject to show relevant details about
     */
    final void showObjectInfo(final MapObject object) {
        // The text fields must have been bound by bindViews, through onEnter, before this runs.
        String name = object.getName();

        showViews(2131427968, R.id.area_exp_num);

        // For a name like "Dock", the title reads "Dock - ".
        titleText.setText(String.format("%s - ", name));
        subtitleText.setText(mMapViewActivity.getString(R.string.near)+" "+object.getName());
        String reward = String.format("%d", object.getMoneyPayout());
        moneyText.setText(reward);
        expText.setText(Integer.toString(object.getExpPayout()));
        // The loot icon appears only for a positive drop chance. Zero or a negative value hides
        // it.
        if (object.getLootDropChance() > 0) {
            dropIcon.setVisibility(View.VISIBLE);
        } else {
            dropIcon.setVisibility(View.GONE);
        }
        energyText.setText(Integer.toString(object.getEnergyRequired()));
        for (int i = 0; i < 2; ++i) {
            portraitViews[i].setVisibility(View.GONE);
        }

        // The details panel replaces the activation panel, so the two are never visible together.
        detailsPanel.setVisibility(View.VISIBLE);
        actionPanel.setVisibility(View.GONE);
    }
}
