/*
 * Runs the whole start-up against the test game server in a 640 x 360 dp landscape configuration,
 * with native graphics so that drawing the window produces real pixels. The first test checks that
 * the login was the first command and that the level and the HUD's coins and gold match the
 * server's player record. It then prints the view tree and writes a PNG of the window. The second
 * test makes the server answer GAME_DOWN and checks that an error dialog appears and that start-up
 * never completes. tearDown stops the server of any harness that was created.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;
import java.io.FileOutputStream;

import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.utils.FormatUtil;

/**
 * The start: the client logs in to the server stand-in, opens the shipped game
 * database, applies the login data and enters the first map with the player's values on the HUD.
 * It prints what the screen shows and saves a picture of the window in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameStartTest {
    private GameHarness game;

    @After
    public void tearDown() {
        if (game != null) {
            game.stop();
        }
    }

    @Test
    public void startEntersTheMapWithThePlayersValuesOnTheHud() throws Exception {
        game = GameHarness.start();

        assertEquals("start.game:load", game.server.commands.get(0));
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        assertEquals(game.server.state().player.get("level").asInt(), player.getLevel());
        final TextView money = (TextView) game.activity.findViewById(R.id.hud_money_text);
        final TextView gold = (TextView) game.activity.findViewById(R.id.hud_gold_text);
        // The expected HUD strings are the server's currency values formatted with FormatUtil, and
        // the wait compares whole strings.
        final String coins = FormatUtil.formatNumberToLocalCurrency(game.server.state().player.get("soft_currency").asLong());
        final String gems = FormatUtil.formatNumberToLocalCurrency(game.server.state().player.get("hard_currency").asLong());
        // The check is a wait rather than one assertion, so that updates still pending on the
        // looper can reach the HUD first.
        game.waitUntil("the HUD shows the player's coins and gold",
                () -> coins.equals(money.getText().toString()) && gems.equals(gold.getText().toString()));
        View window = game.activity.getWindow().getDecorView();
        print(window, "");
        // The bitmap takes the decor view's laid-out size, so the picture covers the whole window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory must already exist under the working directory, or FileOutputStream
        // throws.
        FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void serverDownAtLoginShowsAnErrorAndStaysOffTheMap() throws Exception {
        // launch doesn't wait for the map, which this login never reaches.
        game = GameHarness.launch(null, "GAME_DOWN");

        game.waitUntil("an error dialog is shown",
                () -> game.activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.class.getSimpleName()) != null);
        assertTrue(RPGPlusApplication.gameModel().isGameDown());
        assertFalse(RPGPlusApplication.controller().mCommandQueue.mIsStartupComplete);
        // Only the login reached the server; after GAME_DOWN, start-up sent no further command.
        assertEquals(Collections.singletonList("start.game:load"), game.server.commands);
    }

    /** Prints each shown view with its id and text: what the screen shows. */
    private static void print(View view, String indent) {
        // A hidden view is skipped with its whole subtree, so a visible child of a hidden parent
        // isn't printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no positive id, such as View.NO_ID (-1), print an empty name, because
        // getResourceEntryName would throw for them.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("screen: " + indent + view.getClass().getSimpleName() + " " + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
