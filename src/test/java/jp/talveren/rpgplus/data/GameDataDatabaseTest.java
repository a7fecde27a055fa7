/*
 * Reads the game data through the same database agent and table object the program uses. Every
 * lookup runs as a DatabaseTask, and its result comes back through a CompletableFuture. The tests
 * cover the validity check against an empty file, spot values in area, level, item, building and
 * crate rows, the empty rows returned for unknown ids, and the order and content of the store
 * lists. The expected names and numbers come from the shipped data, so any change to that data
 * must change these values too.
 */
package jp.talveren.rpgplus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.talveren.databasesdk.AndroidSQLiteDatabase;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databasetable.CustomDragonRealmsDatabaseTable;
import jp.talveren.rpgplus.models.LocalMysteryGroup;

/** The shipped game data database, opened as the program opens it, and its access layer. */
@RunWith(RobolectricTestRunner.class)
public class GameDataDatabaseTest {

    /**
     * The application's table object, shared by every test. Its rarity cache is filled by
     * cacheRarities and then read without an adapter.
     */
    private final CustomDragonRealmsDatabaseTable table = RPGPlusApplication.database();

    /** Runs the reader on the program's database agent, as the program's own tasks do. */
    private static <T> T read(final Function<DatabaseAdapter, T> reader) throws Exception {
        // The future carries the reader's value, or its exception, from the agent's thread back to
        // the test thread.
        final CompletableFuture<T> result = new CompletableFuture<T>();
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                try {
                    result.complete(reader.apply(adapter));
                } catch (RuntimeException e) {
                    // Only runtime exceptions are caught. Completing exceptionally makes get throw
                    // an ExecutionException instead of waiting out the timeout.
                    result.completeExceptionally(e);
                }
            }
        }.execute();
        // The ten-second bound means that a task that never runs, or that fails with something
        // other than a RuntimeException, fails the test with a TimeoutException.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void curatorOpensTheShippedDatabaseAndOnlyAValidOnePasses() throws Exception {
        assertNotNull(RPGPlusApplication.getDatabaseAgent());
        // The version in use must be the one built into the app, which shows that the shipped file
        // was opened.
        assertEquals(RPGPlusApplication.BURNED_IN_DATABASE_VERSION, RPGPlusApplication.sDatabaseVersionInUse);
        assertTrue(read(a -> table.isDatabaseValid(a)));

        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.db");
        // A newly created SQLite file has none of the game's tables. This check runs directly on
        // the test thread, not through the agent.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(empty, null);
        try {
            assertFalse(table.isDatabaseValid(new AndroidSQLiteDatabase(db)));
        } finally {
            db.close();
        }
    }

    @Test
    public void startUpLookupsReturnTheRowsOfTheSql() throws Exception {
        assertEquals("npc", read(a -> table.getArea(a, "Coliseum")).mAreaType);
        assertEquals("Hometown", read(a -> table.getArea(a, 1)).mName);
        // The newest visitable area is the Coliseum for player level 1 and Stone Pass for level 8.
        assertEquals("Coliseum", read(a -> table.getNewestVisitableArea(a, 1)).mName);
        assertEquals("Stone Pass", read(a -> table.getNewestVisitableArea(a, 8)).mName);
        // getLevels with 1 and 6 returns six rows, so both bounds are included. The third row has
        // 300 total experience.
        List<Level> levels = read(a -> table.getLevels(a, 1, 6));
        assertEquals(6, levels.size());
        assertEquals(300, levels.get(2).mExperienceTotal);
        assertEquals("Orc Warlord", read(a -> table.getItem(a, 10004)).mDisplayName);
        assertEquals(1000, read(a -> table.getBuildingUpgrade(a, 1, 2)).mCost);
        // An upgrade past the last one gives null, unlike the item and area lookups, which give an
        // empty row.
        assertNull(read(a -> table.getBuildingUpgrade(a, 1, 4)));
        assertEquals(3, read(a -> table.getLocalAreaMasteryRewards(a, 2)).size());
        assertEquals(3, read(a -> table.getTutorialStartItems(a)).size());

        // cacheRarities fills the table's cache on the agent. getCachedRarityById then reads it on
        // the test thread without an adapter.
        read(a -> { table.cacheRarities(a); return null; });
        assertEquals("Legendary", table.getCachedRarityById(5).mName);
        LocalMysteryGroup tutorialCrate = read(a -> table.getMysteryGroup(a, 9));
        assertEquals(3, tutorialCrate.getMysteryGifts().size());
        assertEquals(10008, tutorialCrate.getMysteryGifts().get(0).getMysteryGift().mTypeId);
    }

    @Test
    public void wrongIdsReturnNoRow() throws Exception {
        // Unknown ids give an object with id 0 rather than null, so callers must test the id. The
        // skill carrier lookup differs and gives null.
        assertEquals(0, read(a -> table.getItem(a, 99999)).mId);
        assertEquals(0, read(a -> table.getBuilding(a, 99999)).mId);
        assertEquals(0, read(a -> table.getArea(a, "Nowhere")).mId);
        assertEquals(0, read(a -> table.getConsumableById(a, 99999)).mId);
        LocalMysteryGroup none = read(a -> table.getMysteryGroup(a, 99999));
        assertEquals(0, none.getMysteryGroup().mId);
        assertTrue(none.getMysteryGifts().isEmpty());
        assertNull(read(a -> table.getUnitSkillCarrier(a, 99999)));
    }

    @Test
    public void storeListsHoldTheRowsOfEachKind() throws Exception {
        List<String> money = new ArrayList<String>();
        for (Building building : read(a -> table.getStoreMoneyBuildings(a))) {
            money.add(building.mName);
        }
        // The list's string form checks both the four names and their order.
        assertEquals("[Castle, Magic Academy, Market, Gold Mine]", money.toString());
        List<String> boost = new ArrayList<String>();
        for (Building building : read(a -> table.getStoreBoostBuildings(a))) {
            boost.add(building.mName);
        }
        // These contains checks ignore order, and the Market's absence shows that a money building
        // is not in the boost list.
        assertTrue(boost.contains("War Banner Hall") && boost.contains("Watch Tower") && !boost.contains("Market"));
        List<Prop> props = read(a -> table.getStoreProps(a));
        assertEquals(5, props.size());
        assertEquals("Oak Tree", props.get(0).mName);
        assertEquals(4, read(a -> table.getStoreConsumables(a)).size());

        List<LocalMysteryGroup> crates = read(a -> table.getStoreMysteryGifts(a));
        assertEquals(3, crates.size());
        // The middle of the three crates is the silver one: priced in hard currency, with three
        // gifts and one guaranteed drop.
        LocalMysteryGroup silver = crates.get(1);
        assertEquals("Silver Crate", silver.getMysteryGroup().mName);
        assertEquals("hard_currency", silver.getCost().mCostType);
        assertEquals(3, silver.getMysteryGifts().size());
        assertEquals(1, silver.getGuarantiedDrops().size());
        assertTrue(crates.get(2).isBoxCrate());
    }
}
