/*
 * Starts the game with the tutorial done and no energy, then lowers the server's gold below what
 * the client counts before a refill is bought through the HUD's refill button and the
 * out-of-resource dialog. The test waits until the HUD gold text shows the server's value. It then
 * checks that the buy command reached the server and that neither the model's energy nor the
 * server's energy moved from zero.
 */
package jp.talveren.rpgplus.controllers.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.rpgplus.GameHarness;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.Screen;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.standin.server.PlayerState;

/**
 * The command queue against the server stand-in: a command that the server refuses has
 * its local change undone, and the model and HUD show the server's values.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandQueueRollbackTest {
    private GameHarness game;

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void aRefusedRefillIsRolledBack() throws Exception {
        game = GameHarness.start(new GameHarness.Setup() {
            @Override
            public void apply(PlayerState state) {
                GameHarness.TUTORIAL_DONE.apply(state);
                // Starting at zero gives the energy a known value that a rolled-back refill must
                // return to.
                state.player.put("last_update_energy_value", 0);
            }
        });
        final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        // The client still counts 30 gold; the server has spent it elsewhere.
        game.server.state().player.put("hard_currency", 2);

        Screen.tap(game, game.activity.findViewById(R.id.energy_stamina_hud_container).findViewById(R.id.button_refill_energy));
        Screen.tap(game, R.id.out_of_resource_dialog_buy_and_apply_section);
        final TextView gold = (TextView) game.activity.findViewById(R.id.hud_gold_text);
        // Waiting on the gold text, rather than on the command list, makes the checks below run
        // only after the refusal has reached the HUD.
        game.waitUntil("the refusal is applied", () -> "2".equals(gold.getText().toString()));

        assertTrue(game.server.commands.contains("consumables.consumables:buy_and_apply"));
        assertEquals(0, player.getEnergy());
        assertEquals(0, game.server.state().player.get("last_update_energy_value").asInt());
    }
}
