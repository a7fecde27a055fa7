/*
 * Turns the lockbox event's reward list into tiles for a list view. The constructor captures the
 * model's active lockbox event and starts a database task that loads the event's token item, then
 * refreshes all tiles once it arrives. getView reuses tiles through a LockboxRewardViewHolder
 * stored as the view tag. A reward whose mRewardId is in itemCache is bound at once; otherwise a
 * LockboxRewardTask is started for it. The list arrives through setList, and subclasses can change
 * the tile layout through getLayoutId.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Hashtable;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.data.json.LockboxEventItem;

import unnamed.LockboxRewardTask;
import unnamed.LockboxRewardViewHolder;

public class LockBoxAdapter extends BaseAdapter {

    final LockboxEvent event;
    /**
     * Null until the constructor's database task has run, so tiles drawn before then see no token
     * item.
     */
    Item tokenItem;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Keyed by a reward's mRewardId; Hashtable rejects null keys and values.
     */
    private final Hashtable<Integer, Item> itemCache = new Hashtable<Integer, Item>();
    private List<LockboxEventItem> items;

    public static Item getTokenItem(LockBoxAdapter adapter) {
        return adapter.tokenItem;
    }

    public static Hashtable getItemCache(LockBoxAdapter adapter) {
        return adapter.itemCache;
    }

    public LockBoxAdapter(Context context) {
        this.context = context;
        this.event = RPGPlusApplication.gameModel().mActiveLockboxEvent;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            @Override
            protected void doInBackground(DatabaseAdapter database) {
                tokenItem = RPGPlusApplication.database().getItem(database, event.mTokenId);
            }

            @Override
            protected void onPostExecute() {
                // Redraws any tiles already shown so they pick up the newly loaded token item.
                LockBoxAdapter.this.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public int getCount() {
        // An unset list counts as empty here, but getItem and getView still expect setList to have
        // been called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    protected int getLayoutId() {
        return R.layout.tile_lockbox_reward;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LockboxRewardViewHolder holder;

        if (view == null) {// tile not created yet
            view = inflater.inflate(getLayoutId(), parent, false);
            holder = new LockboxRewardViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (LockboxRewardViewHolder) view.getTag();
        }

        LockboxEventItem lockboxItem = items.get(position);
        if (itemCache.containsKey(lockboxItem.mRewardId)) { // item was cached
            holder.bind(lockboxItem, itemCache.get(lockboxItem.mRewardId));
        } else { // create database task to fetch item
            new LockboxRewardTask(this, holder, lockboxItem).execute();
        }

        return view;
    }

    public void setList(List<LockboxEventItem> items) {
        // The list is kept by reference, not copied; callers call notifyDataSetChanged afterwards
        // for it to show.
        this.items = items;
    }
}
