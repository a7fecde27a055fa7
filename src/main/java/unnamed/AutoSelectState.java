/*
 * A state of the enhance flow, backed by EnhanceModel, that handles removing the base unit,
 * picking one candidate, or filling the selection automatically. initState records state code 2
 * and refreshes the model's lists. Each successful pick moves the model to its just-select-base
 * state, and removing the base returns it to the start state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.fragments.LocalItemInterfaceComparator;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.models.EnhanceModel;

public class AutoSelectState extends BaseEnhanceState {
	final EnhanceModel enhanceModel;
	private final String tag = AutoSelectState.class.getSimpleName();

	private AutoSelectState(EnhanceModel model) {
		super(model);
		enhanceModel = model;
	}

	// Constructor used by EnhanceModel to create the state.
	public AutoSelectState(EnhanceModel model, EnhanceModel.AccessMarker ignored) {
		this(model);
	}

	@Override
	public void initState() {
		EnhanceModel.setState(enhanceModel, 2);
		EnhanceModel.refreshLists(enhanceModel);

	}

	@Override
	public int onBaseItemRemoved() {
		EnhanceModel.changeState(enhanceModel, EnhanceModel.getStartState(enhanceModel));
		return 0;
	}

	@Override
	public int onCandidateItemSelected(EnhanceItem selectItem) {
		if (selectItem == null) {
			return -101;
		}

		// Selection grows only while fewer units are picked than the model's maximum. The method
		// returns -1 when the selection is already full and -2 when the item refuses another
		// increment.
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
	public int onAutoSelect() {
		int count = 0;
		// Copies the model's list so the sort below reorders only this copy.
		List<EnhanceItem> selectableList = new ArrayList<EnhanceItem>(
				EnhanceModel.getSelectableUnitsList(enhanceModel));
		LocalItemInterfaceComparator.sortEnhanceList(selectableList, 0, 1);
		for (EnhanceItem item : selectableList) {
			if (!item.isAutoSelectable()) {
				continue;
			}

			// count is shared across items, so the cap covers the whole run. With a maximum of 5,
			// an item taking 3 leaves room for 2 on the next item. An item stops early when
			// increaseSelection returns false.
			while (count < EnhanceModel.getMaxEnhancementItems()
					&& item.increaseSelection()) {
				count++;
			}
		}
		if (count > 0) {
			EnhanceModel.changeState(enhanceModel, EnhanceModel.getJustSelectBaseState(enhanceModel));
		} else {
			return -2;
		}
		return 0;
	}

}
