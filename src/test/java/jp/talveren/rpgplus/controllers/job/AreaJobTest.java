package jp.talveren.rpgplus.controllers.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.MapModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.activities.map.controller.AreaController;
import jp.talveren.rpgplus.data.databaserow.LockBox;
import jp.talveren.rpgplus.dialogs.AreaMasteryDialog;
import jp.talveren.rpgplus.dialogs.OutOfResourceDialogFragment;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.loot.ItemMapLoot;
import jp.talveren.rpgplus.displays.loot.MapLoot;
import jp.talveren.rpgplus.displays.loot.MoneyMapLoot;

/**
 * Jobs in a PVE area: a tap on an enemy or a building selects it and shows
 * its details, a second tap attacks it, a kill drops coins that a tap or a shake picks up and may
 * master the area, and a job with too little energy asks for a refill.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaJobTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void tapsSelectAndAttackEnemiesAndBuildingsDropCoinsToPickUpAndAskForEnergy() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        game = GameHarness.start(state -> {
            GameHarness.TUTORIAL_DONE.apply(state);
            ObjectNode paladin = state.addItem(10007);
            state.selected.add(paladin.path("id").asInt());
            state.player.put("last_update_energy_value", 3);
            // One more kill masters the Coliseum's first level.
            state.areaMastery.put(2, new ObjectMapper().createObjectNode().put("_explicitType", "PlayerAreaMastery").put("id", 90)
                    .put("player_id", "1").put("area_id", 2).put("mastery_level", 1).put("num_completed_enemies", 4).put("num_total_enemies", 5));
        });
        Screen.closeDialogs(game);
        Screen.enterArea(game, "Coliseum");
        MapModel map = RPGPlusApplication.mapModel();
        // The lockbox event's drops are set here, so that none comes by chance.
        List<LockBox> lockboxDrops = RPGPlusApplication.gameModel().mActiveLockboxDrops;
        lockboxDrops.clear();
        List<EnemyDisplay> gladiators = new ArrayList<EnemyDisplay>();
        EnemyDisplay demonKing = null;
        MapAreaBuilding camp = null;
        for (MapObject object : map.mAllObjects) {
            if (object instanceof EnemyDisplay && object.getName().equals("Gladiator")) {
                gladiators.add((EnemyDisplay) object);
            } else if (object instanceof EnemyDisplay && object.getName().equals("Demon King")) {
                demonKing = (EnemyDisplay) object;
            } else if (object instanceof MapAreaBuilding) {
                camp = (MapAreaBuilding) object;
            }
        }

        // One tap selects and shows the details, the second attacks; the kill pays 20 coins.
        Screen.tapOnMap(game, gladiators.get(0));
        assertTrue(gladiators.get(0).mSelected);
        assertEquals("Gladiator - ", Screen.text(game, R.id.area_title));
        assertEquals("20", Screen.text(game, R.id.area_reward_num));
        assertEquals("8", Screen.text(game, R.id.area_exp_num));
        assertEquals("1", Screen.text(game, R.id.area_energy_num));
        Screen.tapOnMap(game, gladiators.get(0));
        game.waitUntil("the server takes the attack's energy", () -> game.server.commands.contains("enemies.enemies:attack_monster_and_buy_reqs")
                && game.server.state().player.path("last_update_energy_value").asInt() == 2);
        assertTrue(gladiators.get(0).isDead());
        // The kill masters the Coliseum's first level: 100 more coins, and the server counts the next level.
        game.waitUntil("the mastery is shown", () -> Screen.find(game, AreaMasteryDialog.class) != null);
        assertEquals(2, game.server.state().areaMastery.get(2).path("mastery_level").asInt());
        Screen.closeDialogs(game);
        assertEquals(1120, RPGPlusApplication.gameModel().mActivePlayer.getMoney());

        // The coins lie on the map until a tap picks them up.
        assertEquals(1, map.mMapLoots.size());
        MapLoot coins = map.mMapLoots.get(0);
        assertTrue(coins instanceof MoneyMapLoot);
        game.waitUntil("the coins land on the map", () -> coins.getNumChildren() > 0);
        Screen.tapOnMap(game, coins.getChildAt(0));
        assertTrue(map.mMapLoots.isEmpty());

        // A building takes the hit as well.
        int campHealth = camp.mBuilding.mHealth;
        Screen.tapOnMap(game, camp);
        assertEquals("Bandit Camp - ", Screen.text(game, R.id.area_title));
        Screen.tapOnMap(game, camp);
        game.waitUntil("the camp is hit", () -> !((AreaController) RPGPlusApplication.controller().mCurrentController).mExecutor.isBusy());
        assertTrue(camp.mBuilding.mHealth < campHealth);

        // A second kill drops the event's lockbox too, and a shake collects it with the coins.
        lockboxDrops.add(new LockBox(3, 1, 0, 1f, 1, 99, true));
        Screen.tapOnMap(game, gladiators.get(1));
        Screen.tapOnMap(game, gladiators.get(1));
        game.waitUntil("the coins and the lockbox drop", () -> map.mMapLoots.size() == 2);
        assertEquals(10013, ((ItemMapLoot) map.mMapLoots.get(1)).mLootItem.mId);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, SensorManager.GRAVITY_EARTH}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {20, 20, 20}).build());
        game.idle();
        assertTrue(map.mMapLoots.isEmpty());
        assertEquals(1140, RPGPlusApplication.gameModel().mActivePlayer.getMoney());

        // One energy is left, and the demon king asks for two: the refill dialog opens instead.
        Screen.tapOnMap(game, demonKing);
        Screen.tapOnMap(game, demonKing);
        assertNotNull(Screen.find(game, OutOfResourceDialogFragment.class));
        assertEquals(1, RPGPlusApplication.gameModel().mActivePlayer.getEnergy());
    }
}
