/*
 * Loads the reward item of one lockbox event entry from the database and stores it in the
 * adapter's item cache under the reward id. It then binds the entry and item into the row's view
 * holder. The task uses the application's shared database agent rather than one passed in.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LockboxEventItem;
import jp.talveren.rpgplus.dialogs.LockBoxAdapter;

public class LockboxRewardTask extends DatabaseTaskWithResult {
    private final LockboxEventItem eventItem;
    final LockBoxAdapter adapter;
    private final LockboxRewardViewHolder holder;

    @Override
    protected Object doInBackground(DatabaseAdapter database) {
        return loadRewardItem(database);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyRewardItem((Item) result);
    }

    public LockboxRewardTask(LockBoxAdapter adapter, LockboxRewardViewHolder holder, LockboxEventItem eventItem) {
        // Qualified superclass call that binds this inner task class to the application's
        // DatabaseAgent.
        RPGPlusApplication.getDatabaseAgent().super();
        this.adapter = adapter;
        this.holder = holder;
        this.eventItem = eventItem;
    }

    protected Item loadRewardItem(DatabaseAdapter database) {
        Item item = RPGPlusApplication.database().getItem(database, eventItem.mRewardId);
        // The cache is filled in the background step, before onPostExecute binds the item to the
        // holder.
        LockBoxAdapter.getItemCache(adapter).put(eventItem.mRewardId, item);
        return item;
    }

    protected void applyRewardItem(Item item) {
        holder.bind(eventItem, item);
    }
}
