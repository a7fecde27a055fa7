package unnamed;

import java.util.HashMap;

import jp.talveren.rpgplus.controllers.GoogleAccountLinker;
import jp.talveren.rpgplus.controllers.GoogleAccountLinker.LinkingDoneCallback;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * CommandProtocol that handles the server's answer when linking a Google account
 */
public class GoogleLinkCommandProtocol implements CommandProtocol
{
    final GoogleAccountLinker linker;
    private final LinkingDoneCallback callback;

    public GoogleLinkCommandProtocol(GoogleAccountLinker linker, LinkingDoneCallback callback)
    {
        this.linker = linker;
        this.callback = callback;
    }

    @Override
    public void onCommandSuccess(CommandResponse response)
    {
        // Unchecked cast; a return value that is not a map throws ClassCastException.
        HashMap<String, String> returnValue = (HashMap<String, String>) response.mReturnValue;
        // A missing "result" gives null, which matches no status and is passed on as is.
        String result = returnValue.get("result");

        /* The account is already owned by the player, so linking is done. */
        if (isAccountOwnedByPlayer(result))
        {
            // Reports false, the same as the error path.
            callback.onLinkingDone(false);
        }
        else
        {
            // Logged into a different service account, or no secondary id set: mark the link as pending.
            if (isDifferentServiceAccount(result))
            {
                // The pending flag is set before the device request is sent.
                GoogleAccountLinker.setPendingLink(linker, true);
            }
            // Continue linking with the server's result.
            GoogleAccountLinker.sendLinkDeviceRequest(linker, result);
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title)
    {
        // Any command error ends linking with false; errorMessage and title are not passed on.
        callback.onLinkingDone(false);
    }

    private boolean isAccountOwnedByPlayer(String result)
    {
        return "ACCOUNT_OWNED_BY_PLAYER".equals(result);
    }

    private boolean isDifferentServiceAccount(String result)
    {
        return "LOGGED_INTO_A_DIFFERENT_SERVICE_ACCOUNT".equals(result)
            || "NO_SECONDARY_ID_SET_FOR_CURRENT_USER".equals(result);
    }
}
