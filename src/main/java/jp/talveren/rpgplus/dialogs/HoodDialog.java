package jp.talveren.rpgplus.dialogs;

import android.support.v4.app.FragmentManager;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;

/**
 * Base for dialogs shown over the map. Showing disables the map activity's views and dims it, and
 * dismissing undoes both. Each happens only when a map activity is known and the main tutorial is
 * finished.
 */
public abstract class HoodDialog extends RPGPlusDialogFragment {

    public View mView;

    public HoodDialog() {
        super();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mMapViewActivity != null && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            mMapViewActivity.enableAllViews(true);
            mMapViewActivity.showDim(false);
        }
        // Subclasses that also implement Runnable are removed from the application scheduler, so a
        // pending run does not fire after closing.
        if (this instanceof Runnable) {
            RPGPlusApplication.scheduler().cancel((Runnable) this);
        }

    }

    @Override
    public void show(android.support.v4.app.FragmentManager manager) {

        if (mMapViewActivity != null && RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            mMapViewActivity.enableAllViews(false); // disable the map views while the dialog is shown
            mMapViewActivity.showDim(true);
        }

        super.show(manager);

    }

}
