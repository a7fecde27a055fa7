package jp.talveren.rpgplus.controllers;

import com.google.basegameutils.BaseGameActivity;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

import unnamed.GoogleLinkCommandProtocol;
import unnamed.SaveGoogleIdProtocol;

/**
 * <p> Class responsible for linking a Google account to the RPG Plus server for cross client connectivity.</p>
 */
public class GoogleAccountLinker {

    @SuppressWarnings("unused")
    private static final String TAG = GoogleAccountLinker.class.getSimpleName();

    private final BaseGameActivity gameActivity;
    private boolean pendingLink;
    private LinkingDoneCallback callback;

    /**
     * <p>  This class will be in control of the linking of an already logged in Google Account during login.
     *
     * @param baseGameActivity Activity providing the games client.
     */
    public GoogleAccountLinker(BaseGameActivity baseGameActivity) {
        this.gameActivity = baseGameActivity;
    }

    /**
     *
     * @param callback
     * <p> Callback to indicate the linking is done</p>
     */
    public void linkAccount(LinkingDoneCallback callback){
        // Stored before the checks so the command protocols built later get the same callback.
        this.callback = callback;

        // False is reported both when not signed in and when already linked, so false alone does
        // not say which.
        if(!isSignedIn()){
            /**    Player is not signed in*/
            callback.onLinkingDone(false);
        }
        else if(isAlreadyLinked()){
            /**     Player is already linked. */
            callback.onLinkingDone(false);
        }
        else{
            checkLinkedDevice();
        }
    }


    /**
     *
     * @return true if the player is signed in to their google games account.
     */
    private boolean isSignedIn(){
        boolean signedIn = true;

        // Signed-in state is inferred from whether reading the player id throws. Only
        // NullPointerException and IllegalStateException count as not signed in; anything else
        // propagates.
        try{
           gameActivity.getGamesClient().getCurrentPlayerId();

        }catch(NullPointerException e){
            signedIn = false;
        }catch(IllegalStateException e){
            signedIn = false;
        }

        return signedIn;
        }

    /**
     * Check the current google ID with that on the phone (it'll only be on the phone when linked)
     */
    private boolean isAlreadyLinked(){
        // A missing preference falls back to an empty string, so equals is never called on null.
        String currentGoogleId = RPGPlusApplication.getSharedPreferences().getString("connectedGoogleId", "");
        String signedInId = gameActivity.getGamesClient().getCurrentPlayerId();
        return currentGoogleId.equals(signedInId);
    }

    private void checkLinkedDevice() {
        String uuid = RPGPlusApplication.getConfiguration().getUuid();
        String serviceId = gameActivity.getGamesClient().getCurrentPlayerId();

        ParamsMap paramsMap = new ParamsMap();
        paramsMap.put("uuid", uuid);
        paramsMap.put("service_name", "google_game_service");
        paramsMap.put("service_id", serviceId);

        // The result is handled by GoogleLinkCommandProtocol, which gets this linker and the
        // callback.
        new MapCommand("check_link_device_to_account",
                "accounts.accounts", paramsMap, Command.SYNCHRONOUS,
                null, new GoogleLinkCommandProtocol(this, callback));
    }


    /**
     * Private, reached from sendLinkDeviceRequest below. Sends the same three fields as the check, plus
     * the reason.
     */
    private void linkDeviceToAccount(String reason) {


        String uuid = RPGPlusApplication.getConfiguration().getUuid();
        String serviceId = gameActivity.getGamesClient().getCurrentPlayerId();

        ParamsMap params = new ParamsMap();
        params.put("uuid", uuid);
        params.put("service_name", "google_game_service");
        params.put("service_id", serviceId);
        params.put("reason", reason);
        new MapCommand("link_device_to_account",
                "accounts.accounts", params, Command.SYNCHRONOUS,
                null, new SaveGoogleIdProtocol(serviceId, pendingLink, callback));
    }


    /**
     * Custom callback which works like an observer for if the player has decided to link their 2 accounts or not
     */
    public static interface LinkingDoneCallback{
        public void onLinkingDone(boolean success);
    }

    public static void sendLinkDeviceRequest(GoogleAccountLinker linker, String reason){
        linker.linkDeviceToAccount(reason);
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean setPendingLink(GoogleAccountLinker linker, boolean success){
        linker.pendingLink = success;
        return success;
    }
}
