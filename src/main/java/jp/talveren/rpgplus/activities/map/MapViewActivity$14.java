/*
 * Database task that fills the survival lockbox banner. doInBackground builds the banner image
 * path from the event given to the constructor and looks up the display name of the game model's
 * active lockbox token item, storing both in fields. onPostExecute then refreshes the lockbox
 * count, writes the name and image into the frame, and makes the frame visible. The two fields are
 * the only hand-off between the phases, so onPostExecute depends on doInBackground having run
 * first.
 */
package jp.talveren.rpgplus.activities.map;

import android.view.View;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

class MapViewActivity$14
extends DatabaseTask {
    String areaImageKey;
    String itemName;
    final MapViewActivity activity;
    final LockboxEvent lockboxEvent;

    MapViewActivity$14(MapViewActivity mapViewActivity, DatabaseAgent databaseAgent, LockboxEvent lockboxEvent) {
        // The qualified super call binds this task to the given agent as its outer instance.
        databaseAgent.super();
        this.activity = mapViewActivity;
        this.lockboxEvent = lockboxEvent;
    }

    @Override
    protected void doInBackground(DatabaseAdapter jdbDatabase) {
        // The image path comes from the constructor's event, while the name below comes from the
        // game model's currently active event, so the two can differ.
        this.areaImageKey = "images/events/" + this.lockboxEvent.mUiButtonBaseCacheKey + ".png";
        LockboxEvent activeLockbox = RPGPlusApplication.gameModel().mActiveLockboxEvent;
        if (activeLockbox != null) {
            Item i = RPGPlusApplication.database().getItem(jdbDatabase, activeLockbox.mTokenId);
            // With no active event or no matching item, itemName stays null and the label is given
            // null text.
            if (i != null) {
                this.itemName = i.mDisplayName;
            }
        }
    }

    @Override
    protected void onPostExecute() {
        // The frame is shown only once the main tutorial is finished.
        if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
            View lockboxFrame = this.activity.findViewById(R.id.survival_lockbox_frame);
            CustomTextView tv = (CustomTextView)lockboxFrame.findViewById(R.id.lockbox_text);
            this.activity.updateLockboxCount();
            tv.setText(this.itemName);
            RPGPlusAsyncImageView lockboxImageView = (RPGPlusAsyncImageView)this.activity.findViewById(R.id.top_frame_image);
            lockboxImageView.loadPath(this.areaImageKey);
            lockboxFrame.setVisibility(View.VISIBLE);
        }
    }
}
