/*
 * Handles the reply to the tutorial enhance command. On success it builds the new unit from the
 * returned PlayerItem and the base unit's mItem, stores it as tmpNewUnit, ends tutorial section
 * 104, resets the enhance model to its start state and reports the new and original units. On
 * error it reports the reason passed through StringUtil.underScore2Space inside "oh no, ... !", or
 * null, or a fixed retry message.
 */
package unnamed;

import android.text.TextUtils;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.utils.StringUtil;

class TutorialEnhanceCallback implements CommandProtocol{
	
	final EnhanceConfirmState owner;
	final LocalPlayerItem item;
	final EnhanceResultListener listener;
	
	TutorialEnhanceCallback(EnhanceConfirmState owner, LocalPlayerItem item,
			EnhanceResultListener listener) {
		super();
		this.owner = owner;
		this.item = item;
		this.listener = listener;
	}

	@Override
	public void onCommandSuccess(CommandResponse commandResponse) {
		// Unlike the regular callback, the new unit is built directly from the reply rather than
		// looked up in the active player's items.
		final PlayerItem newPlayerItem = (PlayerItem) commandResponse.mReturnValue;
		final LocalPlayerItem newItem = new LocalPlayerItem(newPlayerItem,
				item.mItem);
		owner.enhanceModel.tmpNewUnit = newItem;
		// Ends section 104, the last one that uses the tutorial command.
		RPGPlusApplication.controller().getTutorial().deactivate(104);
		EnhanceModel.changeState(owner.enhanceModel, EnhanceModel.getStartState(owner.enhanceModel));
		listener.onSuccessed(newItem, item);
	}

	@Override
	public void onCommandError(CommandResponse commandResponse,
			String responseText, String responseData) {
		if (commandResponse != null) {
			final String reason = (String) commandResponse.getField("reason");
			if (!TextUtils.isEmpty(reason)) {
				listener.onFail("oh no, " + StringUtil.underScore2Space(reason)
						+ " !");
			} else {
				listener.onFail(null);
			}
		} else {
			listener.onFail("oh no, response is Empty, please retry");
		}
	}
}
