/*
 * Shows a dialog telling the player that a building cannot be upgraded while another one is
 * already upgrading. It shows the image of the building that is upgrading and has a single OK
 * button that closes it.
 */
package jp.talveren.rpgplus.dialogs.hood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Popup used to indicate to the user they cant upgrade another building because they are already upgrading one.
 */
public class BuildingAlreadyUpgradingDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * Either building may be null. A missing building-wanting-to-upgrade gives the generic text,
     * and a missing currently-upgrading building makes the dialog close itself.
     */
    public static BuildingAlreadyUpgradingDialog newInstance(MapPlayerBuilding buildingWantingToUpgrade, MapPlayerBuilding currentlyUpgrading) {
        BuildingAlreadyUpgradingDialog dialog = new BuildingAlreadyUpgradingDialog();
        // The data is set on the instance fields, not in an arguments Bundle, so a dialog that the
        // system recreates has none and closes.
        dialog.setData(buildingWantingToUpgrade, currentlyUpgrading);
        return dialog;
    }

    private MapPlayerBuilding building, currentBuilding;

    public void setData(MapPlayerBuilding buildingWantingToUpgrade, MapPlayerBuilding currentlyUpgrading) {
        this.building = buildingWantingToUpgrade;
        this.currentBuilding = currentlyUpgrading;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the upgrading building there is no image to show, so the dialog dismisses itself
        // and returns no view.
        if (currentBuilding == null) {
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_bld_already_upgrading, container, false);
        registerOnClick(v, R.id.dialog_bld_alr_upgrading_btn_ok);

        String description;
        if (building != null) {
            // Puts the building's mName into the description format string.
            description = getString(R.string.bld_alr_upgrading_text_desc, building.mPlayerBuilding.mBuilding.mName);
        } else {
            description = getString(R.string.bld_alr_upgrading_text_desc_generic);
        }

        TextView textDescription = (TextView) v.findViewById(R.id.dialog_bld_alr_upgrading_text_desc);
        textDescription.setText(description);

        RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) v.findViewById(R.id.dialog_bld_alr_upgrading_img_hutment);
        // Loads the image of the building that is already upgrading, not the one the player
        // tapped, using the "SE" variant of its asset path.
        image.loadPath(AssetUtils.getBuildingImagePath(currentBuilding.mPlayerBuilding.mBuilding.mBaseCacheKey, "SE"));

        return v;
    }

    /**
     * Only the OK button is registered for clicks, so every click that reaches this method comes
     * from it.
     */
    @Override
    public void onClick(View v) {
        // Just dismiss the dialog
        dismiss();
    }
}
