/*
 * Database task started by TutorialEvolveCallback. doInBackground fetches the Item row for the
 * returned PlayerItem's item id, and onPostExecute hands it to deliverResult. There the row is
 * checked and paired with the PlayerItem into a new LocalPlayerItem. That unit is stored in the
 * evolve model's buffer with the old base and the selected partner, and then the model returns to
 * its start state and action.onSuccess is called.
 */
package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalPlayerItem;

class TutorialEvolveItemLoadTask extends
		DatabaseTaskWithResult {

	final TutorialEvolveCallback owner;
	final PlayerItem playerItem;

	/**
	 * Loads the item row for the unit evolved in the tutorial, then stores the
	 * old, new and selected units in the evolve buffer.
	 */

	TutorialEvolveItemLoadTask(TutorialEvolveCallback owner, DatabaseAgent agent,
			PlayerItem playerItem) {
		// This enclosing-instance call is required because DatabaseTaskWithResult is an inner
		// class of DatabaseAgent.
		agent.super();
		this.owner = owner;
		this.playerItem = playerItem;
	}

	@Override
	protected Object doInBackground(DatabaseAdapter adapter) {
		return loadItem(adapter);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Item) result);
	}

	protected Item loadItem(DatabaseAdapter adapter) {
		final Item item = RPGPlusApplication.database().getItem(adapter,
				playerItem.mItemId);
		return item;
	}

	protected void deliverResult(Item newItemBase) {

		// A missing row, or one with id 0, fails with "Invalid Item" before the buffer is touched,
		// so the buffer keeps its earlier contents.
		if (newItemBase == null || newItemBase.mId == 0) {
			owner.action.onFail("Invalid Item");
			return;
		}
		final LocalPlayerItem newItem = new LocalPlayerItem(playerItem,
				newItemBase);
		// store the old/new/selected into buffer

		EvolveModel.getBufferOf(owner.owner.evolveModel).clear();
		EvolveModel.getBufferOf(owner.owner.evolveModel).put(
				EvolveModel.KEY_BUFFER_OLD,
				EvolveModel.getBaseUnitOf(owner.owner.evolveModel));
		EvolveModel.getBufferOf(owner.owner.evolveModel).put(
				EvolveModel.KEY_BUFFER_NEW, newItem);
		EvolveModel.getBufferOf(owner.owner.evolveModel).put(
				EvolveModel.KEY_BUFFER_SELECTED,
				EvolveModel.getSelectedUnitOf(owner.owner.evolveModel));
		EvolveModel.changeState(owner.owner.evolveModel,
				EvolveModel.getStartStateOf(owner.owner.evolveModel));
		owner.action.onSuccess();

	}
}
