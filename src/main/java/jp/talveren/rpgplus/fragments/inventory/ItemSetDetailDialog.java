/*
 * Dialog for an item set showing its name and description, a row per member item with the player's
 * count, and images of its target units, plus an info button that opens a help dialog. The set
 * arrives through the constructor. The no-argument constructor leaves it null, and then the dialog
 * dismisses itself instead of building a view.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.LocalInventoryItemSet;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class ItemSetDetailDialog extends RPGPlusDialogFragment {
    /**
     * Null when built with the no-argument constructor, which onCreateView handles by dismissing.
     */
    private final LocalInventoryItemSet archive;
    private LinearLayout targetUnitsLayout, memberItemsLayout;

    public ItemSetDetailDialog(LocalInventoryItemSet archive) {
        this.archive = archive;
    }

    public ItemSetDetailDialog() {
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a set there is nothing to show, so the dialog closes and returns no view.
        if (archive == null) {
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.item_set_detail_dialog_layout, container, false);

        targetUnitsLayout = (LinearLayout)v.findViewById(R.id.target_units_layout);
        // Both containers must be found before populateMemberItems and populateTargetUnits fill
        // them.
        memberItemsLayout = (LinearLayout) v.findViewById(R.id.member_items_layout);

        ((TextView)v.findViewById(R.id.title)).setText(archive.getArchive().getArchive().mName);
        ((TextView)v.findViewById(R.id.description)).setText(archive.getArchive().getArchive().mDescription);

        populateMemberItems(inflater);
        populateTargetUnits(inflater);

        v.findViewById(R.id.info_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfo();
            }
        });

        return v;
    }

    private void populateMemberItems(LayoutInflater inflater) {
        View v;
        TextView name, count;
        RPGPlusAsyncImageView image;
        //Fill the member items of the set
        for (Item member : archive.getMemberItems()) {
            // Inflating against the container without attaching gives the row the container's
            // layout params; addView then attaches it explicitly.
            v = inflater.inflate(R.layout.item_set_member_item_layout, memberItemsLayout, false);
            name = (TextView) v.findViewById(R.id.name);
            name.setText(member.mDisplayName);
            count = (TextView) v.findViewById(R.id.count);
            // The player's count is shown with an x prefix, so 3 owned shows "x3".
            count.setText(String.format("x%s", archive.getPlayerItemCount(member)));
            image = (RPGPlusAsyncImageView) v.findViewById(R.id.item_image);
            image.loadPath(AssetUtils.getItemImagePath(member, true));
            memberItemsLayout.addView(v);
        }
    }

    private void populateTargetUnits(LayoutInflater inflater) {
        View v;
        RPGPlusAsyncImageView image;
        //fill the target units images
        for (Item target : archive.getArchive().getTargetUnits()) {
            v = inflater.inflate(R.layout.item_set_target_unit_layout, targetUnitsLayout, false);
            image = (RPGPlusAsyncImageView) v.findViewById(R.id.image);
            image.loadPath(AssetUtils.getItemImagePath(target, true));
            targetUnitsLayout.addView(v);
        }
    }

    /**
     * Package-visible so the anonymous click listener can call it.
     */
    final void showInfo() {
        DialogHelper.showInfoDialog(getContext(), getFragmentManager(),
                getString(R.string.craft_unit_set_detail_info_msg_title),
                getString(R.string.craft_unit_set_detail_info_msg));
    }
}
