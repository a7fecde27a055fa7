/*
 * Final stage of the evolve flow, with both a base unit and a partner selected. onEvolve picks the
 * regular breed_and_hatch command or its tutorial variant from the current tutorial section and
 * passes the listener to the matching callback. onReselect puts the partner back among the
 * selectable units and returns to the base-selected state. Removing the base returns to the start
 * state.
 */
package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.data.json.EEtutorialParams;
import jp.talveren.rpgplus.data.json.EvolveParams;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class EvolveConfirmState extends EvolveState {
	final EvolveModel evolveModel;

	private EvolveConfirmState(EvolveModel model) {
		super(model);
		evolveModel = model;
	}

	// Constructor used by EvolveModel to create the state.
	public EvolveConfirmState(EvolveModel model, EvolveModel.RequirementsLoadTask ignored) {
		this(model);
	}

	@Override
	public void initState() {
		// Re-sorts the selectable units on entry, using the model's saved sort type and order.
		evolveModel.sortSelectableUnits(evolveModel.sortType, evolveModel.sortOrder);
	}

	@Override
	public int onBaseItemRemoved() {
		EvolveModel.changeState(evolveModel, EvolveModel.getStartStateOf(evolveModel));
		return 0;
	}

	private void sendEvolve(final EvolveModel.EvolveAction listener) {
		// Both slots are cast to LocalPlayerItem. The breeding id comes from the EvolveModel
		// singleton, not from the evolveModel field.
		final LocalPlayerItem theBaseUnit = (LocalPlayerItem) EvolveModel
				.getBaseUnitOf(evolveModel);
		final LocalPlayerItem selectedUnit = (LocalPlayerItem) EvolveModel
				.getSelectedUnitOf(evolveModel);
		final int breedingId = EvolveModel.getInstance().getBreedingId();
		final EvolveParams command = new EvolveParams(
				theBaseUnit.getPlayerItem(), selectedUnit.getPlayerItem(),
				breedingId);

		final MapCommand evolveCommand = new MapCommand(
				"breed_and_hatch", "breedings.breedings",
				command, Command.SYNCHRONOUS, null,
				new EvolveCommandCallback(this, listener));
	}

	private void sendTutorialEvolve(final EvolveModel.EvolveAction listener) {
		final LocalPlayerItem theBaseUnit = (LocalPlayerItem) EvolveModel
				.getBaseUnitOf(evolveModel);

		// The tutorial command sends only the base unit's PlayerItem.
		final EEtutorialParams command = new EEtutorialParams(
				theBaseUnit.getPlayerItem());
		final MapCommand evolveCommand = new MapCommand(
				"breed_and_hatch","tutorials.tutorials", command,
				Command.SYNCHRONOUS, null,
				new TutorialEvolveCallback(this, listener));
	}

	@Override
	public void onEvolve(final EvolveModel.EvolveAction listener) {
		final boolean sendTutorialEvolve;
		final Section section = RPGPlusApplication.controller().getTutorial().mCurrentSection;
		if (section != null) {
			// Index 107, 108 or 109 picks the tutorial command. Index 106 or a null section takes
			// sendEvolve.
			int index = section.getIndex();
			// Tutorial sections in this range use the tutorial command.
			sendTutorialEvolve = index > 106
					&& index <= 109;
		} else {
			sendTutorialEvolve = false;
		}
		if (sendTutorialEvolve) {
			sendTutorialEvolve(listener);
		} else {
			sendEvolve(listener);
		}
	}

	@Override
	public int onReselect() {
		// The partner is added back before its slot is cleared. In the reverse order, null would
		// be added to the list.
		EvolveModel.getSelectableListOf(evolveModel).add(
				EvolveModel.getSelectedUnitOf(evolveModel));
		EvolveModel.setSelectedUnit(evolveModel, null);
		EvolveModel.changeState(evolveModel, EvolveModel.getBaseSelectedStateOf(evolveModel));
		return 0;
	}

}
