/*
 * Handles the reply to the tutorial evolve command. A reply whose return value is a PlayerItem
 * ends tutorial section 109 and starts a TutorialEvolveItemLoadTask, which finishes the flow and
 * calls action. Any other reply, and any error, goes to action.onFail.
 */
package unnamed;

import android.text.TextUtils;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.utils.StringUtil;

class TutorialEvolveCallback implements CommandProtocol {
	final EvolveConfirmState owner;
	final EvolveModel.EvolveAction action;

	TutorialEvolveCallback(EvolveConfirmState owner, EvolveModel.EvolveAction action) {
		super();
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onCommandSuccess(CommandResponse commandResponse) {
		// The tests run in order so the cast below is guarded. A null response, a null value or a
		// value that is not a PlayerItem all fail with a null message.
		if (commandResponse == null
				|| commandResponse.mReturnValue == null
				|| !(commandResponse.mReturnValue instanceof PlayerItem)) {
			action.onFail(null);
			return;
		}
		RPGPlusApplication.controller().getTutorial().deactivate(109);

		// Update unit with new data
		final PlayerItem playerItem = (PlayerItem) commandResponse.mReturnValue;

		// Load the item row to build the full unit.

		new TutorialEvolveItemLoadTask(this,
				RPGPlusApplication.getDatabaseAgent(), playerItem).execute();
	}

	@Override
	public void onCommandError(CommandResponse commandResponse,
			String responseText, String responseData) {
		// Without a response or a non-empty reason, the message stays null.
		String failMessage = null;
		if (commandResponse != null) {
			final String reason = (String) commandResponse.getField("reason");
			if (!TextUtils.isEmpty(reason)) {
				failMessage = StringUtil.underScore2Space(reason);
			}
		}

		action.onFail(failMessage);

	}

}
