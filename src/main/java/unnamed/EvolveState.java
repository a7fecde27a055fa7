/*
 * Default behaviour for every evolve state: callback actions are refused with onFail(null), int
 * actions return -100, and initState does nothing. Subclasses override only the actions their
 * stage allows.
 */
package unnamed;

import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.IEvolveState;
import jp.talveren.rpgplus.models.LocalItemInterface;

public abstract class EvolveState implements IEvolveState {

	final EvolveModel model;
	
	EvolveState(EvolveModel model) {
		this.model = model;
	}
	
	@Override
	public void initState() {
		
	}

	@Override
	public void onCandidateItemSelected(LocalItemInterface selectItem,
			final EvolveModel.EvolveAction listener) {
		listener.onFail(null);
	}

	@Override
	public int onBaseItemRemoved() {
		return -100;
	}

	@Override
	public int onReselect()
	{
		return -100;
	}
	
	@Override
	public void onEvolve(final EvolveModel.EvolveAction listener){
		listener.onFail(null);
	}
}
