/*
 * Runs the neighborhood map mode: it registers itself as the hood command runner, starts the
 * player area manager and turns each single tap into a game action. getManipulatorFor returns a
 * camera manipulator whose onSelect checks the tapped player object. It collects from a
 * harvestable building, repairs a repairable one, or selects the object and opens its dialog. A
 * tap on empty ground may select a purchasable expansion tile or open the expansion dialog.
 * onEnter and onExit must bracket the mode, because the area manager and the command runner
 * registration live only between them.
 */
package jp.talveren.rpgplus.activities.map.controller;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.funzio.pure2D.Scene;

import java.util.Date;

import jp.talveren.rpgplus.Controller;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.UICommand;
import jp.talveren.rpgplus.activities.map.UICommandRunner;
import jp.talveren.rpgplus.activities.map.manipulator.CameraManipulator;
import jp.talveren.rpgplus.activities.map.manipulator.Manipulator;
import jp.talveren.rpgplus.dialogs.expansion.ExpansionDialogManager;
import jp.talveren.rpgplus.dialogs.hood.BuildingDialog;
import jp.talveren.rpgplus.dialogs.hood.PropDialog;
import jp.talveren.rpgplus.dialogs.hood.UpgradeBuildingDialog;
import jp.talveren.rpgplus.displays.ExpansionTile;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;

public class HoodController extends MapViewController implements UICommandRunner {

    /**
     * The object whose dialog was last opened from a tap, with select() already called on it;
     * onEnter resets it to null.
     */
    public MapObject mSelected;
    /**
     * Gates the tap-to-expand path in onSelect; onEnter sets it to true and nothing in this class
     * clears it.
     */
    public boolean mExpansionEnabled;

    public HoodController(MapViewActivity gameActivity, Scene scene) {
        super(gameActivity, scene);
    }

    /**
     * Registers this controller first so that UI commands issued while the mode is active are
     * routed to run().
     */
    @Override
    public void onEnter(Object... payload) {
        // set the command runner
        RPGPlusApplication.controller().setHoodCommandRunner(this);

        // Make sure the footprint does not show
        for (MapObject obj : RPGPlusApplication.mapModel().mAllObjects) {
            // Only PlayerMapObject instances carry a footprint here; other map objects are
            // skipped.
            if (obj instanceof PlayerMapObject) {
                ((PlayerMapObject) obj).mFootprint.setVisible(false);
            }
        }

        // Launch Neighborhood Area Manager
        RPGPlusApplication.controller().mPlayerAreaMgr.start(mMapViewActivity);
        // Clearing the selection and re-enabling expansion on every entry means no state is
        // carried over from an earlier visit.
        mSelected = null;
        mExpansionEnabled = true;
    }

    @Override
    public void onExit() {
        // Get the controller
        Controller controller = RPGPlusApplication.controller();

        // Stop the Neighborhood Area manager
        if (null != controller.mPlayerAreaMgr) {
            // The null check lets onExit run even if the area manager was never created.
            controller.mPlayerAreaMgr.stop();
        }

        // remove the command runner
        controller.setHoodCommandRunner(null);

    }

    @Override
    protected Manipulator getManipulatorFor(MotionEvent event) {
        MapObject selected = (MapObject) findTargetFor(event);
        // Non-player objects are passed as a null target, so tapping them falls through to the
        // empty-ground expansion branch in onSelect.
        PlayerMapObject target = selected instanceof PlayerMapObject ? (PlayerMapObject) selected : null;

        // The camera still pans on drag; only a tap (onSelect) triggers the building, prop or
        // expansion logic below.
        return new CameraManipulator(mScene, target, event.getX(), event.getY()) {
            @Override
            public void onSelect(int count) {
                Controller controller = RPGPlusApplication.controller();
                if (mTarget != null) {
                    if (mTarget instanceof MapPlayerBuilding) {
                        MapPlayerBuilding building = (MapPlayerBuilding) mTarget;
                        // Order matters: a building that is both harvestable and repairable is
                        // only harvested, and the dialog opens only when neither action applies.
                        if (building.mPlayerBuilding.isHarvestable()) {
                            controller.mPlayerAreaMgr.onMoneyCollected(building, mMapViewActivity);
                            RPGPlusApplication.controller().getTutorial().deactivate(24, mMapViewActivity);
                        } else if (building.mPlayerBuilding.isRepairable()) {
                            controller.mPlayerAreaMgr.onRepaired(building, mMapViewActivity);
                        } else {
                            mSelected = (MapObject) mTarget;
                            mSelected.select();
                            // A building that is upgrading gets the upgrade dialog instead of the
                            // general building dialog; both receive this controller as their
                            // command runner.
                            if (building.mPlayerBuilding.isUpgrading()) {
                                UpgradeBuildingDialog dialog = new UpgradeBuildingDialog();
                                dialog.setData(building, HoodController.this);
                                dialog.show(mMapViewActivity.getSupportFragmentManager());
                            } else {
                                BuildingDialog dialog = new BuildingDialog();
                                dialog.setData(building, HoodController.this);
                                dialog.show(mMapViewActivity.getSupportFragmentManager());
                            }

                            if (building.isMagicAcademy()) {
                                RPGPlusApplication.controller().getTutorial().deactivate(29, mMapViewActivity);
                            }
                        }
                    } else {
                        // Every player object that is not a MapPlayerBuilding is cast to
                        // MapPlayerProp, so any other PlayerMapObject subtype would fail this
                        // cast.
                        mSelected = (MapObject) mTarget;
                        mSelected.select();
                        PropDialog.newInstance(HoodController.this, (MapPlayerProp) mTarget).show(mMapViewActivity.getSupportFragmentManager());
                    }

                } else {
                    // Check to see if we clicked a purchasable tile
                    PointF tap = new PointF();
                    // The tap is converted from screen pixels to scene coordinates, because the
                    // expansion map is queried with global coordinates.
                    HoodController.this.mScene.screenToGlobal(event.getX(), event.getY(), tap);
                    ExpansionTile purchasable = null;
                    if (null != RPGPlusApplication.mapModel().mExpansionMap) {
                        purchasable = RPGPlusApplication.mapModel().mExpansionMap.getPurchasableTileAt(tap);
                    }

                    // All four conditions are required: expansion enabled, a tile under the tap,
                    // tile status 2, and the main tutorial finished; otherwise the tap does
                    // nothing.
                    if (mExpansionEnabled && null != purchasable && purchasable.mStatus == 2
                            && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {

                        RPGPlusApplication.mapModel().mExpansionMap.clearSelection();
                        Date startDate = RPGPlusApplication.gameModel().mPlayerMap.mTimeExpansionStarted;

                        // A null start date or a time of 0 both count as no expansion started, so
                        // the tile is simply selected; any other start time opens the expansion
                        // dialog instead.
                        if (null == startDate || startDate.getTime() == 0) {
                            // Select the tile
                            purchasable.select(true);
                        } else {
                            ExpansionDialogManager.showExpandDialog(mMapViewActivity);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void run(final UICommand command) {
        try {
            // Every command receives the map activity, and nothing thrown by a command reaches the
            // caller.
            command.run(mMapViewActivity);
        } catch (Throwable t) {
            // failures of UI commands are ignored
        }
    }

}
