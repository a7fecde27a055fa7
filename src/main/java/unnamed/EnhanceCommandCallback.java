/*
 * Receives the reply to the regular enhance command and reports to an EnhanceResultListener. On a
 * response with a return value, it drops the game model's cached rivals list and looks up the
 * enhanced unit in the active player's items by the returned id. It then stores that unit as the
 * model's tmpNewUnit, deactivates tutorial section 104, resets the model to its start state and
 * calls onSuccessed with the new and the original unit. Every other outcome ends in onFail.
 */
package unnamed;

import android.text.TextUtils;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

class EnhanceCommandCallback implements CommandProtocol{
	final EnhanceConfirmState owner;
	final EnhanceResultListener listener;
	final LocalPlayerItem item;

	EnhanceCommandCallback(EnhanceConfirmState owner,
			EnhanceResultListener listener, LocalPlayerItem item) {
		super();
		this.owner = owner;
		this.listener = listener;
		this.item = item;
	}

	@Override
	public void onCommandSuccess(CommandResponse commandResponse) {

		if (commandResponse != null) {
			if (commandResponse.mReturnValue != null) {

				// clear the cached rivals list
				GameModel gamemodel = RPGPlusApplication.gameModel();
				// Nulling the field as well as clearing it leaves mRivalsList null afterwards.
				if (gamemodel.mRivalsList != null) {
					gamemodel.mRivalsList.clear();
					gamemodel.mRivalsList = null;
				}

				final EnhanceModel.EnhanceResponse returnValue = (EnhanceModel.EnhanceResponse) commandResponse.mReturnValue;
				final LocalPlayerItem newItem = RPGPlusApplication.gameModel()
						.mActivePlayer
						.getLocalPlayerItemById(returnValue.playerItem.mId);
				owner.enhanceModel.tmpNewUnit = newItem;

				RPGPlusApplication.controller().getTutorial().deactivate(104);

				// The State will be set to Start State.
				EnhanceModel.changeState(owner.enhanceModel, EnhanceModel.getStartState(owner.enhanceModel));

				listener.onSuccessed(newItem, item);

			} else {
				listener.onFail(null);
			}
		} else {
			listener.onFail(null);
		}
	}

	@Override
	public void onCommandError(CommandResponse commandResponse,
			String responseText, String responseData) {

		if (commandResponse != null) {
			// An empty or missing reason is passed on as null. A null response gets a fixed retry
			// message instead.
			String failMessage = (String) commandResponse.getField("reason");
			if (TextUtils.isEmpty(failMessage)) {
				listener.onFail(null);
			} else {
				listener.onFail(failMessage);
			}
		} else {
			listener.onFail("oh no, response is Empty, please retry");
		}

	}

}
