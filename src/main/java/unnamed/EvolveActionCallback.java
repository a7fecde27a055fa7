/*
 * Wraps the EvolveAction that the select state passes to loadBreeding. On success it deactivates
 * tutorial section 108 and moves the evolve model to its both-selected state before forwarding
 * onSuccess, so the listener already sees the new state. Failures are forwarded unchanged.
 */
package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.EvolveModel;

class EvolveActionCallback implements EvolveModel.EvolveAction {
	final EvolveSelectState owner;
	final EvolveModel.EvolveAction listener;

	EvolveActionCallback(EvolveSelectState owner, EvolveModel.EvolveAction listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		RPGPlusApplication.controller().getTutorial().deactivate(108);
		EvolveModel.changeState(owner.evolveModel,
				EvolveModel.getBothSelectedStateOf(owner.evolveModel));
		listener.onSuccess();
	}

	@Override
	public void onFail(String failMessage) {
		listener.onFail(failMessage);
	}
}
