/*
 * Handles the reply to the regular evolve command. On success it drops the cached rivals list and
 * hands the returned PlayerItem to an EvolveItemLoadTask, which builds the full unit and reports
 * to action. Errors go straight to action.onFail with the server's reason, null, or a fixed retry
 * message.
 */
package unnamed;

import android.text.TextUtils;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

class EvolveCommandCallback implements CommandProtocol {

	final EvolveConfirmState owner;
	final EvolveModel.EvolveAction action;

	EvolveCommandCallback(EvolveConfirmState owner, EvolveModel.EvolveAction action) {
		super();
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onCommandSuccess(CommandResponse commandResponse) {

		// clear the cached rivals list
		GameModel gamemodel = RPGPlusApplication.gameModel();
		if (gamemodel.mRivalsList != null) {
			gamemodel.mRivalsList.clear();
			gamemodel.mRivalsList = null;
		}

		// Success is not reported here. The load task reads the item row in doInBackground and
		// calls action later, from deliverResult.
		final PlayerItem playerItem = (PlayerItem) commandResponse.mReturnValue;

		// Load the item row to build the full unit.

		new EvolveItemLoadTask(this, RPGPlusApplication.getDatabaseAgent(),
				playerItem).execute();
	}

	@Override
	public void onCommandError(CommandResponse commandResponse,
			String responseText, String responseData) {
		if (commandResponse != null) {
			String failMessage = (String) commandResponse.getField("reason");
			if (TextUtils.isEmpty(failMessage)) {
				action.onFail(null);
			} else {
				action.onFail(failMessage);
			}
		} else {
			action.onFail("oh no, response is Empty, please retry");
		}

	}

}
