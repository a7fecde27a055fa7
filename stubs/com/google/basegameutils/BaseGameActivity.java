// Stand-in for Google Play game services' base activity: a support-library FragmentActivity whose player is
// never signed in; game services count as available (so the game offers sign-in), and every sign-in fails.
package com.google.basegameutils;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends FragmentActivity {
    protected FragmentManager mFragmentManager;
    private final GamesClient mGamesClient = new GamesClient();

    /** Only the games client is ever made here, whichever clients are requested. */
    public BaseGameActivity(int requestedClients) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getSupportFragmentManager();
    }

    /** Each start tries to sign the player in where game services are available, as the base activity does; here that fails. */
    @Override
    protected void onStart() {
        super.onStart();
        if (isGoogleGameServicesAvailable()) {
            onSignInFailed();
        }
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public boolean isGoogleGameServicesAvailable() {
        return true;
    }

    public boolean isSignedIn() {
        return mGamesClient.isConnected();
    }

    public GamesClient getGamesClient() {
        return mGamesClient;
    }

    public void beginUserInitiatedSignIn() {
        // This stub reports failure at once, where the real activity starts connecting and may
        // show the account chooser.
        onSignInFailed();
    }

    /** No player is signed in, so there are no achievements to reset. */
    public void resetAchievements() {
    }
}
