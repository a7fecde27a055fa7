/*
 * Lets the player choose a profile avatar from the party. A grid lists the selected party items,
 * padded with blank entries up to the maximum party size, and tapping an entry with a positive
 * item id previews its image and records it in mNewProfileUnit. The apply button sends
 * "update_player_avatar" with the chosen player item id only when the choice differs from the
 * current avatar; otherwise it just dismisses. SaveAvatarCallback closes the wait dialog, then on
 * success sets mAvatarDidChange, updates the area and dismisses, or on failure shows an error
 * dialog if a fragment manager is still available.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import unnamed.AvatarListAdapter;

public class SelectAvatarDialog extends RPGPlusDialogFragment {

    /**
     * Becomes true only in SaveAvatarCallback after a successful save.
     */
    public boolean mAvatarDidChange = false;
    /**
     * Starts as the avatar passed in and is replaced on each accepted grid tap; ApplyClickListener
     * compares it with the player's current avatar.
     */
    public LocalPlayerItem mNewProfileUnit;
    private final LocalPlayerItem originalProfileUnit;
    private RPGPlusAsyncImageView avatarImage;
    private GridView avatarGrid;
    // Adapter uses listener to detect clicks.
    private final View.OnClickListener avatarClickListener = new AvatarClickListener(this);

    /**
     * Static accessor through which code outside the dialog obtains the single click listener
     * shared by the grid cells.
     */
    public static View.OnClickListener getAvatarClickListener(SelectAvatarDialog dialog) {
        return dialog.avatarClickListener;
    }

    public SelectAvatarDialog(LocalPlayerItem avatar) {
        mNewProfileUnit = avatar;
        originalProfileUnit = avatar;
    }

    public SelectAvatarDialog() {
        // Used when the framework recreates the dialog; the null avatar makes onCreateView dismiss
        // at once.
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (originalProfileUnit == null) {
            dismiss();
            return null;
        }
        View superView = inflater.inflate(R.layout.select_avatar_dialog, container, false);

        avatarImage = (RPGPlusAsyncImageView) superView.findViewById(R.id.selectAvatarImage);
        // The preview starts on the original avatar's image.
        avatarImage.loadPath(AssetUtils.getItemImagePath(originalProfileUnit.getItem(), true));

        avatarGrid = (GridView) superView.findViewById(R.id.avatarList);
        populateGrid();

        //Set up the apply button
        View applyChange = superView.findViewById(R.id.applyChangeButton);
        applyChange.setOnClickListener(new ApplyClickListener(this));

        return superView;
    }

    // Change avatar image when an item is selected.
    public void onRivalItemClick(LocalPlayerItem item) {
        if (item != null) {
            avatarImage.loadPath(AssetUtils.getItemImagePath(item.getItem(), true));
            mNewProfileUnit = item;
        }
    }

    private void populateGrid() {

        List<LocalPlayerItem> list = getSelectedPartyItems();

        AvatarListAdapter adapter = new AvatarListAdapter(this, getContext(), list);
        avatarGrid.setAdapter(adapter);

    }

    private List<LocalPlayerItem> getSelectedPartyItems() {

        ActivePlayer mActivePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        List<LocalPlayerItem> selectedItems = mActivePlayer.getSelectedPlayerItems();
        int maxPartySize = mActivePlayer.getMaxPartySize();
        // Example: 3 selected items and a maximum party size of 5 add 2 entries built from an
        // empty PlayerItem and Item, so the grid shows 5 cells.
        while (selectedItems.size() < maxPartySize) {
            selectedItems.add(new LocalPlayerItem(new PlayerItem(), new Item()));
        }

        return selectedItems;
    }

    public void setAvatar(LocalPlayerItem newAvatar) {
        // Show a wait dialog while the avatar change is sent. //
        WaitDialog.show(getContext());

        ParamsMap params = new ParamsMap();
        // The server identifies the new avatar by its player item id.
        params.put("player_item_id", newAvatar.mPlayerItem.mId);

        // The result arrives in SaveAvatarCallback, which closes the wait dialog on both success
        // and error.
        new MapCommand("update_player_avatar", "profile.profile", params,
                Command.SYNCHRONOUS, null, new SaveAvatarCallback(this));


    }

    static class AvatarClickListener implements View.OnClickListener {
        final SelectAvatarDialog dialog;

        AvatarClickListener(SelectAvatarDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            LocalPlayerItem rivalItem = (LocalPlayerItem) v.getTag();
            // Taps on entries whose mItem.mId is not positive do nothing.
            if (rivalItem.mItem.mId > 0) {
                dialog.onRivalItemClick(rivalItem);
            }
        }
    }

    static class ApplyClickListener extends ThrottleOnClickListener {
        final SelectAvatarDialog dialog;

        ApplyClickListener(SelectAvatarDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void doOnClick(View view) {
            LocalPlayerItem lpItem = RPGPlusApplication.gameModel().mActivePlayer.getAvatar();
            // With no current avatar, any choice is saved. If both are set and their player item
            // ids differ, the choice is saved. Otherwise, for example ids 10 and 10, nothing is
            // sent and the dialog just closes.
            if (lpItem == null && dialog.mNewProfileUnit != null) {
                dialog.setAvatar(dialog.mNewProfileUnit);
            } else if (dialog.mNewProfileUnit != null && lpItem != null && dialog.mNewProfileUnit.mPlayerItem.mId != lpItem.mPlayerItem.mId) {
                dialog.setAvatar(dialog.mNewProfileUnit);
            } else {
                dialog.dismiss();
            }
        }
    }

    static class SaveAvatarCallback implements CommandProtocol {
        final SelectAvatarDialog dialog;

        SaveAvatarCallback(SelectAvatarDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCommandError(CommandResponse errorResponse, String errorMsg, String errorType) {
            WaitDialog.close();

            ErrorDialogFragment errorDialog = new ErrorDialogFragment(dialog.getContext().getResources().getString(R.string.error_saving_avatar));
            // getFragmentManager returns null once the dialog is detached, so the error is shown
            // only while it is still attached.
            FragmentManager fm = dialog.getFragmentManager();
            if (fm != null) {
                errorDialog.show(fm);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            WaitDialog.close();
            dialog.mAvatarDidChange = true;
            RPGPlusApplication.controller().updateArea();
            dialog.dismiss();
        }
    }
}
