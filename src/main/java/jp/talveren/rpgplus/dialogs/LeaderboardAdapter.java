/*
 * Feeds a ListView with leaderboard rows that show each entry's username, rank and token count,
 * plus the icon of the active lockbox event's token item. The constructor starts a
 * LockboxItemLoadTask on the database agent. Its background step looks up the token item by the
 * event's token id and stores it in the shared lockboxItem field. Its completion step then calls
 * notifyDataSetChanged, so rows drawn before the lookup finished are redrawn with the icon.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LeaderboardEntry;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

import unnamed.LeaderboardViewHolder;

public class LeaderboardAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    public List<LeaderboardEntry> mLeaders;
    Item lockboxItem;

    /**
     * A null list is replaced by an empty one, so getCount and getView can use mLeaders without a
     * null check. A non-null list is stored by reference.
     */
    public LeaderboardAdapter(Context aContext, ArrayList<LeaderboardEntry> aLeaderboard) {
        context = aContext;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (aLeaderboard == null) {
            mLeaders = new ArrayList<LeaderboardEntry>();
        } else {
            mLeaders = aLeaderboard;
        }

        // load the event's token item for the row icons
        new LockboxItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute();
    }

    @Override
    public int getCount() {
        return mLeaders.size();
    }

    @Override
    public LeaderboardEntry getItem(int position) {
        // A position at or past the end returns null rather than throwing; with three entries,
        // position 3 gives null.
        return (mLeaders.size() <= position) ? null : mLeaders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The entry's rank serves as the row id, and -1 is returned past the end.
        return (mLeaders.size() <= position) ? -1 : mLeaders.get(position).mRank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderboardViewHolder holder;
        // A new row inflates the layout and caches its four child views in the tag. A recycled row
        // reuses that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.leaderboard_row, parent, false);
            holder = new LeaderboardViewHolder(this, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.dialog_leaderboard_row_username_text);
            holder.rankText = (TextView) convertView.findViewById(R.id.dialog_leaderboard_row_rank_text);
            holder.icon = (RPGPlusAsyncImageView) convertView.findViewById(R.id.dialog_leaderboard_row_image);
            holder.valueText = (TextView) convertView.findViewById(R.id.dialog_leaderboard_row_reward_text);
            convertView.setTag(holder);
        } else {
            holder = (LeaderboardViewHolder) convertView.getTag();
        }
        LeaderboardEntry entry = mLeaders.get(position);
        holder.nameText.setText(entry.mUsername);
        holder.rankText.setText(Integer.toString(entry.mRank));
        holder.valueText.setText(Integer.toString(entry.mLockboxTokens));

        // The icon is loaded only once the task has set lockboxItem and its id is non-zero; until
        // then the icon view is not touched here.
        if (lockboxItem != null) {
            if (lockboxItem.mId != 0)
                holder.icon.loadPath(AssetUtils.getItemImagePath(lockboxItem));
        }

        return convertView;
    }

    /**
     * Unlike the constructor, this does not refresh the list, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setList(ArrayList<LeaderboardEntry> aLeaderboard) {
        if (aLeaderboard == null) {
            mLeaders = new ArrayList<LeaderboardEntry>();
        } else {
            mLeaders = aLeaderboard;
        }
    }

	// loads the event's token item and refreshes the list afterwards
	public static class LockboxItemLoadTask extends DatabaseTask
	{
		final LeaderboardAdapter owner;
		
		LockboxItemLoadTask(LeaderboardAdapter aLeaderboardAdapter, DatabaseAgent agent)
		{
			// DatabaseTask is an inner class of DatabaseAgent, so the qualified super call binds
			// this task to the given agent.
			agent.super();
			owner = aLeaderboardAdapter;
		}

		@Override
		protected void doInBackground(DatabaseAdapter databaseAdapter)
		{
			// Writes the field that getView reads; onPostExecute then triggers the redraw that
			// picks it up.
			owner.lockboxItem = RPGPlusApplication.database().getItem(databaseAdapter, RPGPlusApplication.gameModel().mActiveLockboxEvent.mTokenId);
		}
		
		@Override
		protected void onPostExecute() {
			owner.notifyDataSetChanged();
		}
	}
}
