/*
 * Runs one start with the server picker switched on by reflection and entry 1 of the configured
 * server list swapped for the alt_server string. It then checks the picker's list, picks entry 1
 * and confirms. It expects the configuration to hold that URL and the server to receive
 * start.game:load once the first map is entered. The switch and the swap both happen in the launch
 * setup, and tearDown undoes both, because the configuration object outlives the test.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.talveren.rpgplus.activities.map.controller.MapViewController;

/**
 * The server picker: with its setting on, the start lists the servers, stores the one
 * picked and logs in there. The shipped setting is off: this test turns it on for its own run and
 * points one entry of the list at the server stand-in, so that no fixed address is called.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPickerTest {
    private GameHarness game;
    /**
     * Entry 1 of the server list as it was before the setup overwrote it; tearDown writes it back
     * only when a game was assigned.
     */
    private String replaced;

    @After
    public void tearDown() {
        // The configuration outlives the test: the picker goes off and the list gets its entry back.
        setPickerEnabled(false);
        if (game != null) {
            RPGPlusApplication.getConfiguration().getServerUrlStrings().set(1, replaced);
            game.stop();
        }
    }

    @Test
    public void thePickedServerIsLoggedInToAndItsFirstMapEntered() throws Exception {
        String standIn = RuntimeEnvironment.getApplication().getString(R.string.alt_server);
        game = GameHarness.launch(state -> {
            setPickerEnabled(true);
            // List.set hands back the element it replaces, which is how the entry that was there
            // is kept.
            replaced = RPGPlusApplication.getConfiguration().getServerUrlStrings().set(1, standIn);
        }, "OK");
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView servers = picker.getListView();
        assertEquals(10, servers.getCount());
        assertEquals("QA-002: " + standIn, servers.getAdapter().getItem(1));
        // Idling while the picker is still open must send nothing, because the start waits for a
        // choice before any command goes out.
        game.idle();
        assertTrue(game.server.commands.isEmpty());

        // performItemClick takes a row view, and getView(1, null, servers) makes one from the
        // adapter; position and id 1 match the swapped entry.
        servers.performItemClick(servers.getAdapter().getView(1, null, servers), 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game.idle();
        assertEquals(standIn, RPGPlusApplication.getConfiguration().getServerUrlString());
        game.waitUntil("the first map is entered", () -> {
            MapViewController current = RPGPlusApplication.controller().mCurrentController;
            return RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete && current != null && current.mScene != null;
        });
        // Together with the empty command list before the pick, this shows the load was the first
        // command and came only after the choice.
        assertEquals("start.game:load", game.server.commands.get(0));
    }

    /** The setting is read once from the resources, into the configuration. */
    private static void setPickerEnabled(boolean enabled) {
        try {
            // The field is private on Config, so it is written on the configuration instance
            // directly; a missing field fails the test through AssertionError.
            Field pickerEnabled = Config.class.getDeclaredField("serverPickerEnabled");
            pickerEnabled.setAccessible(true);
            pickerEnabled.setBoolean(RPGPlusApplication.getConfiguration(), enabled);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
