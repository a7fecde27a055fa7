/*
 * A dialog with no title bar that tells the player how many of a building they may own, with the
 * building's store image and an OK button that closes it. The popup needs the Building passed to
 * its constructor; without one it dismisses itself instead of showing anything.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * Notifies the player that they can't purchase a building. This is shown when
 * they hit the building limit but try to purchase another one.
 *
 */
public class CantPurchasePopup extends RPGPlusDialogFragment {

    private Building building;

    /**
     * This is the only way to supply the building, since no setter is shown.
     */
    public CantPurchasePopup(Building building) {
        this.building = building;
    }

    /**
     * Android uses this constructor when it re-creates the fragment, which leaves building null so
     * that onCreateView dismisses.
     */
    public CantPurchasePopup() {
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 2131296286);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With no building there is nothing to show, so the popup closes and returns no view.
        if (building == null) {
            dismiss();
            return null;
        }
        View v = inflater.inflate(2130903058, container,
                false);

        TextView alreadyOwnText = (TextView) v.findViewById(2131427443);

        // The string resource is a format pattern filled with mMaxOwnable.
        alreadyOwnText.setText(String.format(getString(2131231521), building.mMaxOwnable));
        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) v.findViewById(2131427436);
        imageView.loadPath(AssetUtils.getStoreBuildingImagePath(building.mBaseCacheKey));

        View ok = v.findViewById(2131427444);
        ok.setOnClickListener(new OkClickListener(this));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once building is cleared, any later onCreateView on this instance takes the null branch
        // and dismisses.
        building = null;
    }

    static class OkClickListener implements android.view.View.OnClickListener {

        final CantPurchasePopup popup;

        OkClickListener(CantPurchasePopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View view) {
            popup.dismiss();
        }
    }
}
