package jp.talveren.rpgplus.models.communication;

import android.support.v4.app.FragmentActivity;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerMap;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;

/**
 * Finishes a map expansion at once for hard currency; constructing the object shows a wait dialog
 * and sends "finish_expand" on "profile.profile". On success, the returned PlayerMap goes to the
 * controller's applyHoodExpansion; on error, an error dialog shows the server's message or a
 * fallback string.
 */
public class ExpandTileImmediatelyCommand implements CommandProtocol {
    private FragmentActivity activity;

    public ExpandTileImmediatelyCommand(FragmentActivity activity, int cost) {
        this.activity = activity;

        WaitDialog.show(this.activity);

        ParamsMap paramsMap = new ParamsMap();
        // The client's own figure for the cost is sent as given.
        paramsMap.put("client_hard_currency_cost", cost);

        new MapCommand("finish_expand", "profile.profile", paramsMap, Command.SYNCHRONOUS, null, ExpandTileImmediatelyCommand.this);
    }

    @Override
    public void onCommandError(CommandResponse serverResponse, String errorMessage, String errorCode) {
        WaitDialog.close();
        if (!"".equals(errorMessage)) {
            (new ErrorDialogFragment(errorMessage)).show(activity.getSupportFragmentManager());
        } else {
            (new ErrorDialogFragment(activity.getString(2131231525))).show(activity.getSupportFragmentManager());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse serverResponse) {
        WaitDialog.close();
        // The cast assumes the reply always holds a PlayerMap.
        RPGPlusApplication.controller().applyHoodExpansion((PlayerMap) serverResponse.mReturnValue);
    }
}
