/*
 * Shows an untitled About dialog with three labels: the client version name, the build code plus
 * build date, and the game data version. The style is set in onCreate before any view exists.
 * onCreateView then fills the labels from static fields on RPGPlusApplication.
 */
package jp.talveren.rpgplus.fragments.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

public class AboutDialog extends RPGPlusDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be applied here, before onCreateView runs, so the dialog is created
        // without a title bar and uses the normal dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.Theme_dialog_normal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_dialog, container, false);

        TextView clientVersion = (TextView) view.findViewById(R.id.AboutClientVersionLabel);
        clientVersion.setText("Version: " + RPGPlusApplication.sVersionName);

        TextView clientBuild = (TextView) view.findViewById(R.id.AboutClientBuildLabel);
        clientBuild.setText("Build: " + RPGPlusApplication.sVersionCode + " " + RPGPlusApplication.getConfiguration().getBuildDate());

        // This fixed data label is shown only while sDatabaseVersionInUse is null, for example
        // before any database version has been recorded.
        String version = "dr_20131015_9";
        if (RPGPlusApplication.sDatabaseVersionInUse != null) {
            version = RPGPlusApplication.sDatabaseVersionInUse;
        }
        TextView game_version_value_label = (TextView) view.findViewById(R.id.AboutDataVersionLabel);
        game_version_value_label.setText("Data: " + version);

        return view;
    }

    /**
     * Returns false for every FZEvent it receives.
     */
    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

}
