package jp.talveren.rpgplus.fragments.welcome;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;

/**
 * Loads the dialog data in the background, then commits child fragments only if the dialog is
 * still resumed; otherwise nothing is shown.
 */
public class WelcomeDialog$1 extends DatabaseTask {
    final WelcomeDialog dialog;

    WelcomeDialog$1(WelcomeDialog dialog, DatabaseAgent agent) {
        agent.super();
        this.dialog = dialog;
    }

    @Override
    protected void doInBackground(DatabaseAdapter databaseAdapter) {
        dialog.loadDialogData(databaseAdapter);
    }

    @Override
    protected void onPostExecute() {
        if (dialog.isResumed()) {
            dialog.commitChildFragments();
        }
    }
}
