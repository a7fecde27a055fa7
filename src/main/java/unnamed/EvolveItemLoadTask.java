/*
 * Database task started by EvolveCommandCallback after a successful evolve. doInBackground looks
 * up the Item row for the returned PlayerItem's item id and wraps both in a LocalPlayerItem, and
 * onPostExecute passes it to deliverResult. deliverResult fills the evolve model's buffer with the
 * old base, the new unit and the selected partner. It then resets the model to its start state and
 * reports success through the callback's action.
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

class EvolveItemLoadTask extends
		DatabaseTaskWithResult {

	final EvolveCommandCallback owner;
	final PlayerItem playerItem;

	/**
	 * Loads the item row for the evolved unit, then stores the old, new and
	 * selected units in the evolve buffer.
	 */

	EvolveItemLoadTask(EvolveCommandCallback owner, DatabaseAgent agent, PlayerItem playerItem) {
		// agent.super() is required because DatabaseTaskWithResult is an inner class of
		// DatabaseAgent, so the given agent becomes the enclosing instance.
		agent.super();
		this.owner= owner;
		this.playerItem = playerItem;
	}

	@Override
	protected Object doInBackground(DatabaseAdapter adapter) {
		return loadItem(adapter);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((LocalPlayerItem) result);
	}

	protected LocalPlayerItem loadItem(DatabaseAdapter adapter) {
		final Item item = RPGPlusApplication.database().getItem(adapter,
				playerItem.mItemId);
		final LocalPlayerItem localPlayerItem = new LocalPlayerItem(
				playerItem, item);
		return localPlayerItem;
	}

	protected void deliverResult(LocalPlayerItem localplayeritem) {

		// For a non-null unit, the buffer is cleared before the three puts, so no entry from an
		// earlier evolve stays beside the new ones.
		if (localplayeritem == null) {
			owner.action.onFail("Invalid Item");
		} else {

			// store the old/new/selected into buffer
			EvolveModel.getBufferOf(owner.owner.evolveModel).clear();
			EvolveModel.getBufferOf(owner.owner.evolveModel).put(
					EvolveModel.KEY_BUFFER_OLD,
					EvolveModel.getBaseUnitOf(owner.owner.evolveModel));
			EvolveModel.getBufferOf(owner.owner.evolveModel).put(
					EvolveModel.KEY_BUFFER_NEW, localplayeritem);
			EvolveModel.getBufferOf(owner.owner.evolveModel).put(
					EvolveModel.KEY_BUFFER_SELECTED,
					EvolveModel.getSelectedUnitOf(owner.owner.evolveModel));
			EvolveModel
					.changeState(owner.owner.evolveModel, EvolveModel.getStartStateOf(owner.owner.evolveModel));
			owner.action.onSuccess();
		}
	}
}
