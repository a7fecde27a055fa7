/*
 * Prepares the game database and then resumes a pending server request. It may first download
 * newer game data, then sets up the database agent. On success a MetadataLoadTask continues with
 * the queue, retry queue, request and response. On failure the game is marked out of space and the
 * request is failed through the command queue's error path.
 */
package unnamed;

import android.content.Context;

import jp.talveren.rpgplus.Controller;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.CommandQueue;
import jp.talveren.rpgplus.data.DatabaseCurator;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.models.communication.CommandErrorInfo;
import jp.talveren.rpgplus.models.communication.RPGPlusRequest;
import jp.talveren.rpgplus.services.gamedatadownloader.GameDataDownloader;

public class DatabaseSetupRunnable implements Runnable
{
    final CommandQueue queue;
    private final Context context;
    private final String clientVersion;
    private final CommandQueue retryQueue;
    private final RPGPlusRequest request;
    private final ServerResponse response;

    public DatabaseSetupRunnable(CommandQueue queue, Context context, String clientVersion, CommandQueue retryQueue, RPGPlusRequest request, ServerResponse response)
    {
        this.queue = queue;
        this.context = context;
        this.clientVersion = clientVersion;
        this.retryQueue = retryQueue;
        this.request = request;
        this.response = response;
    }

    @Override
    public void run()
    {
        // Front loading is read once at the start; when it is off, no download happens whatever
        // the versions are.
        boolean frontLoadEnabled = RPGPlusApplication.getConfiguration().isFrontLoadingEnabled();
        try
        {
            final String gczGroup = DatabaseCurator.getHighestCandidateVersion();
            // Downloads only when front loading is on and Controller.isMoreRecentVersion holds for
            // the client version and the highest candidate version.
            if (frontLoadEnabled && Controller.isMoreRecentVersion(clientVersion, gczGroup))
            {
                GameDataDownloader.performDownload(context, clientVersion);
            }
            if (RPGPlusApplication.setupDatabaseAgent())
            {
                // Database agent is ready, continue with the request
                new MetadataLoadTask(queue, retryQueue, request, response).execute();
            }
            else
            {
                // Database setup failed: flag out of space and report the error
                RPGPlusApplication.gameModel().isOutOfSpace = true;
                String error = "Unable to install database. You may need to free up some space on your sdcard to continue.";
                CommandErrorInfo.setUnknownError(error);
                // The error text is stored through CommandErrorInfo before handleCommandError
                // runs, and the queue's current sequence number is passed along with the request.
                CommandQueue.handleCommandError(queue, request, CommandQueue.getSequenceNumber(queue));
            }
        }
        catch (InterruptedException e)
        {
            // interrupted: skip database setup
        }
    }
}
