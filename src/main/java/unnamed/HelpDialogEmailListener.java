package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Date;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.more.HelpDialog;

/**
 * Opens an e-mail chooser for sending an issue report.
 */
public class HelpDialogEmailListener implements View.OnClickListener {

    /***** Fields *****/

    final HelpDialog dialog;

    /**
     * Both values are passed unchanged into the report body.
     */
    private final String playerId;
    private final String playerName;

    /***** Constructors *****/

    /**
     * Populates {@link #dialog} and {@link #playerId} and {@link #playerName}.
     * 
     * @param playerId The player's displayed id.
     * @param playerName The player's name
     */
    public HelpDialogEmailListener(HelpDialog dialog, String playerId, String playerName) {
        this.dialog = dialog;
        this.playerId = playerId;
        this.playerName = playerName;
    }

    /***** Interface methods *****/

    @Override
    public void onClick(View v) {
        // Do email stuff to report
        // The database version is checked but not used
        if (RPGPlusApplication.sDatabaseVersionInUse == null) {
        }
        // The report date comes from the application's clock, not the device's system time.
        Date deviceDate = new Date(RPGPlusApplication.time().inMillis());

        SharedPreferences.Editor preferences = RPGPlusApplication.getSharedPreferences().edit();
        // commit() writes synchronously, so the flag is stored before the chooser brings another
        // activity to the front.
        preferences.putBoolean("preventFinishingApp", true).commit();

        Context context = v.getContext();
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("plain/text");
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
        // Subject is the app name followed by " Issue Report".
        email.putExtra(Intent.EXTRA_SUBJECT, this.dialog.getResources().getString(R.string.app_name) + " Issue Report");
        email.putExtra(Intent.EXTRA_TEXT, HelpDialog.generateMailContent(this.dialog.getActivity(), deviceDate.toString(), this.playerId, this.playerName));
        // A chooser is shown so the user picks the mail app each time.
        context.startActivity(Intent.createChooser(email, "Send Email"));
    }
}
