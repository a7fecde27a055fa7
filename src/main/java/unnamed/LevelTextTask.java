/*
 * Builds the player's level line in doInBackground and shows it in the HUD in onPostExecute. The
 * background step reads the level row for the player's stored level and formats level_text_format.
 * The result is then written to the player_level_text view found under the view given to the
 * constructor.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.dialogs.HudDialog;
import jp.talveren.rpgplus.R;

public class LevelTextTask extends DatabaseTaskWithResult {
    private View view;
    private Level level = null;
    final HudDialog dialog;
    @Override
    protected Object doInBackground(DatabaseAdapter database) {
        return buildLevelText(database);
    }

    @Override
    protected void onPostExecute(Object result) {
        showLevelText((String) result);
    }

    public LevelTextTask(HudDialog hudDialog, DatabaseAgent databaseAgent, View view) {
        // A qualified superclass constructor call: DatabaseTaskWithResult is an inner class of
        // DatabaseAgent, so every task must be bound to an agent instance.
        databaseAgent.super();
        dialog = hudDialog;
        this.view = view;
    }

    protected String buildLevelText(DatabaseAdapter database) {
        GameModel gameModel = RPGPlusApplication.gameModel();
        // With no active player, the empty string is returned and the level text is cleared.
        String levelString = "";

        if (gameModel.mActivePlayer != null) {
            level = RPGPlusApplication.database().getLevelByLevelNumber(database, gameModel.mActivePlayer.getLevel());
            String format = dialog.getContext().getResources().getString(R.string.level_text_format);
            // The number shown is one above getLevel(); for example, a stored level of 4 shows as
            // 5. The second value is expToNextLevel for the row fetched for the stored number.
            levelString = String.format(format, gameModel.mActivePlayer.getLevel() + 1, gameModel.expToNextLevel(level));
        }

        return levelString;
    }

    protected void showLevelText(String text) {
        super.onPostExecute(text);
        TextView levelText = (TextView) view.findViewById(R.id.player_level_text);
        levelText.setText(text);
    }
}
