/*
 * State in which the next candidate picked becomes the base unit. initState records state code 1,
 * reloads items and refreshes the lists. A non-null pick is stored as the model's base item and
 * marked as base, and the model then moves to its select state.
 */
package unnamed;

import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.models.EnhanceModel;

public class BaseUnitSelectState extends BaseEnhanceState {
	final EnhanceModel enhanceModel;
	private final String tag = BaseUnitSelectState.class.getSimpleName();

	private BaseUnitSelectState(EnhanceModel model) {
		super(model);
		enhanceModel = model;
	}

	// Constructor used by EnhanceModel to create the state.
	public BaseUnitSelectState(EnhanceModel model, EnhanceModel.AccessMarker ignored) {
		this(model);
	}

	@Override
	public void initState() {
		EnhanceModel.setState(enhanceModel, 1);
		EnhanceModel.reloadItems(enhanceModel);
		EnhanceModel.refreshLists(enhanceModel);
	}

	@Override
	public int onCandidateItemSelected(
			final EnhanceItem selectItem) {
		if (selectItem == null) {
			return -101;
		}
		EnhanceModel.setBaseItem(enhanceModel, selectItem);
		selectItem.setAsBaseUnit();
		EnhanceModel.changeState(enhanceModel, EnhanceModel.getSelectState(enhanceModel));
		return 0;
	}
}
