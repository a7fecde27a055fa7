/*
 * Shows the dialog_map_error layout with a picture of the given map object, loaded from its base
 * cache key, and closes when its submit button is tapped.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.displays.PlayerMapObject;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * UI feedback for when a user encounters a layout error with a building or prop
 */
public class HoodLayoutErrorDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * Held only in this field and not in the arguments bundle, so a dialog recreated by the system
     * has a null target and shows no image.
     */
    private PlayerMapObject target;

    /**
     * The only way to set the target, since setTarget is private.
     */
    public static final HoodLayoutErrorDialog newInstance(PlayerMapObject target) {
        HoodLayoutErrorDialog dialog = new HoodLayoutErrorDialog();
        dialog.setTarget(target);
        return dialog;
    }

    private void setTarget(PlayerMapObject target) {
        this.target = target;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_map_error, container, false);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        // Buildings and props take their keys from different fields and path helpers, and both
        // request the "SE" image; any other type leaves imgError as the layout defines it.
        if (target instanceof MapPlayerBuilding) {
            ((RPGPlusAsyncImageView) view.findViewById(R.id.imgError)).loadPath(AssetUtils.getBuildingImagePath(((MapPlayerBuilding) target).mPlayerBuilding.mBuilding.mBaseCacheKey,
                            "SE"));
        } else if (target instanceof MapPlayerProp) {

            ((RPGPlusAsyncImageView) view.findViewById(R.id.imgError)).loadPath(AssetUtils.getPropImagePath(((MapPlayerProp) target).mProp.mBaseCacheKey, "SE"));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only btnSubmit has this listener, so a tap just closes the dialog.
        this.dismiss();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
