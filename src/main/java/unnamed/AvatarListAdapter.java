/*
 * Supplies avatar tiles for the avatar selection dialog, one image view for each LocalPlayerItem
 * in the backing list. Each tile carries its item as its view tag. A click listener from the
 * dialog is attached only when a tile is first inflated, so recycled tiles keep the one they
 * already have.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import jp.talveren.rpgplus.dialogs.SelectAvatarDialog;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.R;

public class AvatarListAdapter extends ArrayAdapter<LocalPlayerItem> {
    final SelectAvatarDialog dialog;
    private final LayoutInflater inflater;

    public AvatarListAdapter(SelectAvatarDialog avatarDialog, Context context, List<LocalPlayerItem> mPlayerAvatars) {
        super(context, 0, mPlayerAvatars);
        this.dialog = avatarDialog;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RPGPlusAsyncImageView avatar;
        // Only a freshly inflated tile gets the listener; a recycled view passed back as
        // convertView already has one.
        if (convertView == null) {
            avatar = (RPGPlusAsyncImageView) inflater.inflate(R.layout.dialog_select_avatar_avatar_detail, parent, false);
            convertView = avatar;
            avatar.setOnClickListener(SelectAvatarDialog.getAvatarClickListener(dialog));
        } else {
            avatar = (RPGPlusAsyncImageView) convertView;
        }

        LocalPlayerItem item = getItem(position);
        // The tag is reset on every bind, so even a recycled tile is tagged with the item at this
        // position.
        avatar.setTag(item);

        // For an id of zero or below, nothing is drawn or cleared here.
        if (item.mItem.mId > 0) {
            // Clearing the drawable before loadPath keeps a recycled tile from showing its
            // previous item's picture in the meantime.
            avatar.setImageDrawable(null);
            avatar.loadPath(AssetUtils.getItemImagePath(item.getItem(), true));
            RarityHelper.setItemTileRarityBackground(getContext(), avatar, item.getRarity());
        }

        return convertView;
    }
}
