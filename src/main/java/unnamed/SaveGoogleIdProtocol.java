/*
 * Finishes a Google account link once the server answers. On success it stores the Google id in
 * shared preferences under connectedGoogleId and reports linkOnSuccess to the callback. On error
 * it reports false and saves nothing.
 */
package unnamed;

import android.content.SharedPreferences;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.GoogleAccountLinker.LinkingDoneCallback;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

public class SaveGoogleIdProtocol implements CommandProtocol
{
    private final boolean linkOnSuccess;
    private final String googleId;
    private final LinkingDoneCallback callback;

    public SaveGoogleIdProtocol(String googleId, boolean linkOnSuccess, LinkingDoneCallback callback)
    {
        this.linkOnSuccess = linkOnSuccess;
        this.googleId = googleId;
        this.callback = callback;
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse)
    {
        // The id is saved before the callback runs, so the callback can already read it.
        saveGoogleId(googleId);
        callback.onLinkingDone(linkOnSuccess);
    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorMessage, String title)
    {
        callback.onLinkingDone(false);
    }

    private void saveGoogleId(String googleId)
    {
        SharedPreferences.Editor editor = RPGPlusApplication.getSharedPreferences().edit();
        editor.putString("connectedGoogleId", googleId);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
