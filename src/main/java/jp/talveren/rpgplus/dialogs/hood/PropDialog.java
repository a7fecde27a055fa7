/*
 * Menu for one placed prop of the player's hood, made by newInstance with the hood controller and
 * the prop. Every button first clears the selection in both the prop and the controller, then
 * dismisses the menu. After that, move hands the prop to a HoodLayoutController, sell passes it to
 * PlayerObjectSellUtil, and close does nothing more.
 */
package jp.talveren.rpgplus.dialogs.hood;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.activities.map.controller.HoodLayoutController;
import jp.talveren.rpgplus.controllers.area.PlayerAreaManager.PlayerObjectSellUtil;
import jp.talveren.rpgplus.dialogs.HoodDialog;
import jp.talveren.rpgplus.displays.MapPlayerProp;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Shows a prop of the player's hood, which can be moved or sold.
 */
public class PropDialog extends HoodDialog implements View.OnClickListener {

    private HoodController mController;
    private MapPlayerProp  mProp;

    /**
     * The controller and the prop are set as fields, not arguments, so they must be given here
     * before show. onCreateView reads the prop's name and image key from them.
     */
    public static PropDialog newInstance(HoodController controller, MapPlayerProp prop) {
        PropDialog dialog = new PropDialog();
        dialog.mController = controller;
        dialog.mProp = prop;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.hood_prop_menu, container, false);
        ((TextView) mView.findViewById(R.id.prop_title_textview)).setText(mProp.mProp.mName);
        ((RPGPlusAsyncImageView) mView.findViewById(R.id.prop_image_asyncimageview))
                .loadPath(AssetUtils.getPropImagePath(mProp.mProp.mBaseCacheKey, "SE"));
        mCloseButton = mView.findViewById(R.id.close_button);
        registerOnClick(mView, R.id.prop_move_button, R.id.prop_sell_button, R.id.close_button);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Done before the switch, so no button leaves the prop or the controller holding a
        // selection after the menu closes.
        mProp.unselect();
        mController.mSelected = null;
        dismiss();
        switch (v.getId()) {
        case R.id.prop_move_button:
            RPGPlusApplication.controller().transitionTo(
                    new HoodLayoutController(mMapViewActivity, mMapViewActivity.mMapView.mRenderer), mProp);
            break;
        case R.id.prop_sell_button:
            new PlayerObjectSellUtil(mMapViewActivity, mProp).sell();
            break;
        }
    }
}
