/*
 * Shows a popup from a layout resource and an untyped data object that the caller supplies.
 * onCreateView inflates the layout and wires its close button to dismiss. For four lockbox and
 * booster layouts, it starts a LockboxPopupTask, passing this popup, the database agent, the
 * layout id and the data. Through the static getContentView and setDetailsVisible, other code can
 * reach the inflated view and show or hide the four reward detail views.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;

import unnamed.LockboxPopupTask;

public class LockboxEventPopup extends RPGPlusDialogFragment {

    private final int layoutResId;
    private final Object extraData;
    /**
     * This stays null until onCreateView inflates a layout, and stays null when layoutResId is 0,
     * so the static accessors give or use nothing before then.
     */
    private View contentView;

    protected OnClickListener onPopupClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            LockboxEventPopup.this.dismiss();
        }
    };

    public LockboxEventPopup(int layoutResId, Object extraData) {
        super();
        this.layoutResId = layoutResId;
        this.extraData = extraData;
    }

    /**
     * A fragment re-created through this constructor gets layout 0, which onCreateView turns into
     * an immediate dismissal.
     */
    public LockboxEventPopup() {
        this(0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no layout to show, the popup dismisses itself and returns no view.
        if (layoutResId == 0) {
            dismiss();
            return null;
        }
        contentView = inflater.inflate(layoutResId, container, false);
        // Every layout passed in must contain a close_button view, because the result of
        // findViewById is used without a check.
        contentView.findViewById(R.id.close_button).setOnClickListener(onPopupClick);

        // These layouts are filled in from the database in the background
        switch (layoutResId) {
            case R.layout.dialog_booster_message:
            case R.layout.dialog_lockboxsorry:
            case R.layout.dialog_lockbox_event_buy_lockbox:
            case R.layout.dialog_booster_event_message:
                // The task is started only after contentView is assigned, so it can reach the
                // inflated view through getContentView.
                new LockboxPopupTask(this, RPGPlusApplication.getDatabaseAgent(), layoutResId, extraData).execute();
                break;
        }

        return contentView;
    }

    private void applyDetailsVisibility(boolean visible) {
        // INVISIBLE rather than GONE keeps the space of the hidden reward views, so the layout
        // does not shift when they are shown again.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        ((ImageView) contentView.findViewById(R.id.booster_reward_image)).setVisibility(visibility);
        ((TextView) contentView.findViewById(R.id.booster_reward_name)).setVisibility(visibility);
        ((ImageView) contentView.findViewById(R.id.booster_reward_xp_image)).setVisibility(visibility);
        ((TextView) contentView.findViewById(R.id.booster_reward_xp)).setVisibility(visibility);
    }

    public static View getContentView(LockboxEventPopup popup) {
        return popup.contentView;
    }

    public static void setDetailsVisible(LockboxEventPopup popup, boolean visible) {
        popup.applyDetailsVisibility(visible);
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
