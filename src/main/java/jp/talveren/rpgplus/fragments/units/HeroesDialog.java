/*
 * Shows the heroes dialog, which hosts a main-deck child fragment and, when dismissed, saves any
 * party change to the server. onCreateView sets the title and places UnitMainDeckFragment in the
 * frame. dismiss reads the shared MainDeckModel singleton and takes one of three paths: during the
 * main tutorial it closes at once; with an unchanged party it clears the model and closes; with a
 * changed party it sends the selected item ids and waits for the reply. On a changed party, the
 * dialog closes only on a success reply, and MainDeckModel is cleared on every path that closes
 * it.
 */
package jp.talveren.rpgplus.fragments.units;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerItemParams;
import jp.talveren.rpgplus.data.json.PlayerItemsSelected;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.dialog.UnitMainDeckFragment;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.MainDeckModel;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class HeroesDialog extends RPGPlusDialogFragment {

    private UnitMainDeckFragment mainDeckFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_mapitem_info, container, false);
        TextView heroesDialogTitle = (TextView) view.findViewById(R.id.info_dialog_title);
        // The title view is looked up in the shared info layout and set only if it is present.
        if (heroesDialogTitle != null) {
            heroesDialogTitle.setText(getString(R.string.units_dialog_heroes_title));
        }
        // A new child is created on every onCreateView and replaces whatever sits in
        // info_frame_layout; its class name serves as both fragment tag and back-stack entry name.
        mainDeckFragment = (UnitMainDeckFragment) Fragment.instantiate(getContext(), UnitMainDeckFragment.class.getName(), null);
        String tag = mainDeckFragment.getClass().getName();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.info_frame_layout, mainDeckFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();

        return view;
    }

    @Override
    public void dismiss() {
        MainDeckModel model = MainDeckModel.getInstance();
        // Before the main tutorial is finished no save is attempted: the dialog closes first and
        // the model is reset after.
        if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            super.dismiss();
            MainDeckModel.clearMainDeckModel();
        } else {
            if (model.isPartyChanged()) {
                // The wait dialog shown here is closed by both callbacks below.
                WaitDialog.show(getContext());
                PlayerItemParams params = new PlayerItemParams();
                // The request names the active player's selected item group and lists the server
                // id of each selected item in list order, e.g. selected items with ids 12 and 40
                // give [12, 40].
                params.mItemGroupId = RPGPlusApplication.gameModel().mActivePlayer.getSelectedItemGroup().mId;
                params.mPlayerItemIds = new ArrayList<Integer>();
                for (LocalPlayerItem item : MainDeckModel.getInstance().selectedPlayerItems) {
                    params.mPlayerItemIds.add(item.mPlayerItem.mId);
                }
                // Synchronous set_selected_items command on items.items; success and error both
                // arrive through the callback below.
                new MapCommand("set_selected_items", "items.items", params, Command.SYNCHRONOUS, null,
                        new CommandProtocol() {
                            @Override
                            public void onCommandSuccess(CommandResponse response) {
                                WaitDialog.close();
                                // Only a PlayerItemsSelected payload updates the model from the
                                // server before it is cleared; any other payload is ignored.
                                if (response.mReturnValue instanceof PlayerItemsSelected) {
                                    PlayerItemsSelected result = (PlayerItemsSelected) response.mReturnValue;
                                    MainDeckModel.getInstance().updateSelectedItemsFromServer(result.mPlayerItemsSelected);
                                }
                                MainDeckModel.clearMainDeckModel();
                                // The qualified super call reaches the base dismiss rather than
                                // this override, so the party-changed check and save are not run
                                // again.
                                HeroesDialog.super.dismiss();
                            }

                            @Override
                            public void onCommandError(CommandResponse response, String error, String errorMessage) {
                                WaitDialog.close();
                                // A null response shows no message, and on every error path the
                                // dialog stays open.
                                if (response != null) {
                                    String reason = (String) response.getField("reason");
                                    if (!TextUtils.isEmpty(reason)) {
                                        // ITEM_ALREADY_SELECTED with a PlayerItemsSelected payload
                                        // is handled silently by adopting the server's selection;
                                        // an empty reason, any other reason, or that reason
                                        // without the payload shows the generic error.
                                        if (reason.trim().equals("ITEM_ALREADY_SELECTED")) {
                                            if (response.mReturnValue instanceof PlayerItemsSelected) {
                                                PlayerItemsSelected result = (PlayerItemsSelected) response.mReturnValue;
                                                MainDeckModel.getInstance().updateSelectedItemsFromServer(result.mPlayerItemsSelected);
                                            } else {
                                                showErrorDialog();
                                            }
                                        } else {
                                            showErrorDialog();
                                        }
                                    } else {
                                        showErrorDialog();
                                    }
                                }
                                // After any error, including the silent case above, the selection
                                // list is emptied and then sync() is called on the model.
                                MainDeckModel.getInstance().selectedPlayerItems.clear();
                                MainDeckModel.getInstance().sync();
                            }
                        });
            } else {
                // Nothing to save: the shared model is reset, then the dialog closes.
                MainDeckModel.clearMainDeckModel();
                super.dismiss();
            }
        }
    }

    /**
     * The error is shown through the fragment manager hosting this dialog, not its child manager.
     */
    final void showErrorDialog() {
        new ErrorDialogFragment(getString(R.string.error_something_bad)).show(getFragmentManager());
    }
}
