/*
 * Confirm stage of the enhance flow, reached with a base unit and selected materials; the
 * selection can still change here before the enhance command is built. initState records state
 * code 3. Adding or removing materials moves the model to the just-select-base state, or to the
 * select state when nothing stays selected. Dropping the base clears all selections and returns to
 * the start state. onEnhance chooses the regular or the tutorial command by the current tutorial
 * section, and both callbacks keep this state so they can store the result through its
 * enhanceModel field and reset the flow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.data.json.EEtutorialParams;
import jp.talveren.rpgplus.data.json.EnhanceParams;
import jp.talveren.rpgplus.data.json.PlayerInventory;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.LocalPlayerInventoryItem;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.MapCommand;

public class EnhanceConfirmState extends BaseEnhanceState {
	final EnhanceModel enhanceModel;
	private final String tag = EnhanceConfirmState.class.getSimpleName();

	private EnhanceConfirmState(EnhanceModel model) {
		super(model);
		enhanceModel = model;
	}

	// Constructor used by EnhanceModel to create the state.
	public EnhanceConfirmState(EnhanceModel model, EnhanceModel.AccessMarker ignored) {
		this(model);
	}

	@Override
	public void initState() {
		EnhanceModel.setState(enhanceModel, 3);
		EnhanceModel.refreshLists(enhanceModel);
	}

	@Override
	public int onBaseItemRemoved() {
		// Selections are reset before the state change so no material stays marked once the base
		// is gone.
		for (EnhanceItem obj : (List<EnhanceItem>) EnhanceModel.getSelectedUnitsList(enhanceModel)) {
			obj.resetSelected();
		}
		EnhanceModel.changeState(enhanceModel, EnhanceModel.getStartState(enhanceModel));
		return 0;
	}

	@Override
	public int onCandidateItemSelected(EnhanceItem selectItem) {
		if (selectItem == null) {
			return -101;
		}

		// Same cap as the auto-select state: -1 when the maximum is already reached, -2 when the
		// item refuses another increment.
		if (enhanceModel.getNumberOfSelectedUnits() < EnhanceModel
				.getMaxEnhancementItems()) {
			if (selectItem.increaseSelection()) {
				EnhanceModel.changeState(enhanceModel, EnhanceModel.getJustSelectBaseState(enhanceModel));
			} else {
				return -2;
			}
		} else {
			return -1;
		}
		return 0;
	}

	@Override
	public int onSeletedItemRemoved(EnhanceItem selectItem) {
		if (selectItem == null) {
			return -101;
		}
		if (selectItem.decreseSelect()) {
			// The count is read after decrementing, so removing the only selected unit gives 0 and
			// the model returns to the select state.
			if (enhanceModel.getNumberOfSelectedUnits() > 0) {
				EnhanceModel.changeState(enhanceModel, EnhanceModel.getJustSelectBaseState(enhanceModel));
			} else {
				EnhanceModel.changeState(enhanceModel, EnhanceModel.getSelectState(enhanceModel));
			}
		} else {
			// Returns -5 when the item refuses the decrement, and the state does not change.
			return -5;
		}
		return 0;
	}

	@Override
	public int onRemoveAllSelected() {
		for (EnhanceItem obj : (List<EnhanceItem>) EnhanceModel.getSelectedUnitsList(enhanceModel)) {
			obj.resetSelected();
		}
		EnhanceModel.changeState(enhanceModel, EnhanceModel.getSelectState(enhanceModel));
		return 0;
	}

	@Override
	public int onEnhance(EnhanceResultListener callback) {
		final boolean sendTutorialEnhance;
		final Section section = RPGPlusApplication.controller().getTutorial().mCurrentSection;
		if (section != null) {
			// A section index of 102, 103 or 104 selects the tutorial command. Index 101 or 105
			// takes the regular path, as does a null section.
			int index = section.getIndex();
			// Tutorial sections in this range use the tutorial command.
			sendTutorialEnhance = index > 101
					&& index <= 104;
		} else {
			sendTutorialEnhance = false;
		}
		if (sendTutorialEnhance) {
			sendTutorialEnhance(callback);
		} else {
			sendEnhance(callback);
		}
		return 0;
	}

	private void sendEnhance(final EnhanceResultListener callback) {

		// Base unit and materials are read through the EnhanceModel.getInstance() singleton, not
		// through the enhanceModel field.
		final LocalPlayerItem theBaseUnit = EnhanceModel.getInstance().getBaseUnit()
				.getTheBaseUnit();
		final List<PlayerItem> sacrificedItems = new ArrayList<PlayerItem>();
		final HashMap<PlayerInventory, Integer> itemsQuantityHashMap = new HashMap<PlayerInventory, Integer>();

		// Go through each of the sacrificed materials.
		for (EnhanceItem sacrificedMaterial : EnhanceModel.getInstance().getAlreadySelectedUnits()) {

			// Add all the Sacrificial units to the List.
			for (LocalPlayerItem sacrificedItemToBePeelledOff : sacrificedMaterial
					.getSelectedLocalPlayerItems()) {
				// Each selected unit contributes its PlayerItem, and one material may contribute
				// several units.
				sacrificedItems.add(sacrificedItemToBePeelledOff.mPlayerItem);
			}

			// Add any sacrificial Items to the map.
			final LocalPlayerInventoryItem sacrificedItem = sacrificedMaterial
					.getInventoryItem();
			if (sacrificedItem != null) {
				// The map is keyed by PlayerInventory, so if two materials share one inventory,
				// only the later quantity is kept.
				itemsQuantityHashMap.put(
						sacrificedItem.getPlayerInventory(),
						sacrificedItem.getSelectedQuantity());
			}
		}

		final EnhanceParams enhance = new EnhanceParams(theBaseUnit.getPlayerItem(),
				sacrificedItems, itemsQuantityHashMap);

		// Builds a synchronous command with action "enhance" on "enhancement.enhancement". Its
		// reply goes to EnhanceCommandCallback, with the base unit as the original item.
		final MapCommand enhanceCommand = new MapCommand(
				"enhance", "enhancement.enhancement", enhance,
				Command.SYNCHRONOUS, null,
				new EnhanceCommandCallback(this, callback, theBaseUnit));
	}

	private void sendTutorialEnhance(final EnhanceResultListener callback) {

		final LocalPlayerItem theBaseUnit = EnhanceModel.getInstance().getBaseUnit()
				.getTheBaseUnit();

		// The tutorial command carries only the base unit's PlayerItem, with no materials, and its
		// reply goes to TutorialEnhanceCallback.
		final EEtutorialParams enhance = new EEtutorialParams(
				theBaseUnit.getPlayerItem());

		final MapCommand enhanceCommand = new MapCommand(
				"enhance", "tutorials.tutorials", enhance,
				Command.SYNCHRONOUS, null,
				new TutorialEnhanceCallback(this, theBaseUnit, callback));
	}

}
