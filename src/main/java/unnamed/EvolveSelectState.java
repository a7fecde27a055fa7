/*
 * Evolve state in which the base is set and a partner is being chosen. Picking a candidate stores
 * it as the selected unit, takes it out of the selectable list, and starts loadBreeding with an
 * EvolveActionCallback. That callback moves the model to the both-selected state on success.
 * Removing the base returns to the start state.
 */
package unnamed;

import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;

public class EvolveSelectState extends EvolveState {
	final EvolveModel evolveModel;

	private EvolveSelectState(EvolveModel model) {
		super(model);
		evolveModel = model;
	}

	// Constructor used by EvolveModel to create the state.
	public EvolveSelectState(EvolveModel model, EvolveModel.RequirementsLoadTask ignored) {
		this(model);
	}

	@Override
	public void initState() {
		evolveModel.sortSelectableUnits(evolveModel.sortType, evolveModel.sortOrder);
	}

	@Override
	public void onCandidateItemSelected(LocalItemInterface selectItem,
			final EvolveModel.EvolveAction listener) {
		EvolveModel.setSelectedUnit(evolveModel, selectItem);
		EvolveModel.getSelectableListOf(evolveModel).remove(selectItem);
		EvolveModel.loadBreeding(evolveModel, new EvolveActionCallback(this, listener));
	}

	@Override
	public int onBaseItemRemoved() {
		EvolveModel.changeState(evolveModel, EvolveModel.getStartStateOf(evolveModel));
		return 0;
	}

}
