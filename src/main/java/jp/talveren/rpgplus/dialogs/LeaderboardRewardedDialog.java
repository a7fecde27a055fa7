/*
 * Shows the rank a player reached on a leaderboard and the reward it earned, with the reward
 * item's details loaded from the database. onCreateView fills in the rank and reward description
 * at once. A DatabaseTask then looks up the item by mRewardTypeId and fills its title, icon,
 * attack and defense in onPostExecute, or dismisses the dialog if the lookup gives a zero id. The
 * primary button only dismisses, and handleEvent leaves every FZEvent unhandled.
 */
package jp.talveren.rpgplus.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LeaderboardReward;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class LeaderboardRewardedDialog extends RPGPlusDialogFragment implements View.OnClickListener {

    private int rank;
    /**
     * Package-private and read only in onCreateView and its database task, so it has to be set
     * before the view is created.
     */
    LeaderboardReward reward;

    /**
     * Required by the system to recreate the fragment. A recreated dialog has no reward and
     * dismisses itself in onCreateView.
     */
    public LeaderboardRewardedDialog() {
    }

    /**
     * Both values live only in fields and are read in onCreateView, where a missing reward
     * dismisses the dialog.
     */
    public LeaderboardRewardedDialog(int rank, LeaderboardReward reward) {
        this.rank = rank;
        this.reward = reward;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (reward == null) {
            dismiss();
            return null;
        }
        final View view = inflater.inflate(R.layout.dialog_leaderboard_rewarded, container, false);

        ((Button) view.findViewById(R.id.primary_button)).setOnClickListener(this);

        ((TextView) view.findViewById(R.id.rank)).setText(Integer.toString(rank));
        ((TextView) view.findViewById(R.id.collector)).setText(reward.mRewardDescription);

        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            private Item item = new Item();

            @Override
            protected void doInBackground(DatabaseAdapter database) {
                item = RPGPlusApplication.database().getItem(database, reward.mRewardTypeId);
            }

            @Override
            protected void onPostExecute() {
                // A zero id is treated as no such item, and the whole dialog closes instead of
                // showing an empty reward.
                if (item.mId != 0) {

                    ((TextView) view.findViewById(R.id.rewarded_item_title)).setText(item.mDisplayName);
                    ((RPGPlusAsyncImageView) view.findViewById(R.id.rewarded_item_icon)).loadPath(AssetUtils.getItemImagePath(item));
                    ((TextView) view.findViewById(R.id.rewarded_damage)).setText(Integer.toString(item.mAttack));
                    ((TextView) view.findViewById(R.id.rewarded_defense)).setText(Integer.toString(item.mDefense));
                } else {
                    LeaderboardRewardedDialog.this.dismiss();
                }
            }
        }.execute();
        return view;
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

}
