/*
 * Runs the evolve screen. The player picks a base unit, the list of selectable units is cut down
 * to those that fulfil its breeding requirements, and then a second unit is picked. Actions are
 * passed to the current IEvolveState, and states move the flow on through the static accessors and
 * changeState. Requirement and breeding data come from the database through two background tasks.
 * Each task writes its result into the model on the main thread, then reports through
 * EvolveAction. The base unit must be set before loadRequirements runs, and the selected unit
 * before loadBreeding runs, because the background work reads them.
 */
package jp.talveren.rpgplus.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.data.databaserow.Breeding;
import jp.talveren.rpgplus.data.databaserow.BreedingRequirement;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.fragments.LocalItemInterfaceComparator;

import unnamed.EvolveConfirmState;
import unnamed.EvolveInitState;
import unnamed.EvolveSelectState;
import unnamed.IdCountPair;

/**
 * Lazily created singleton model for the evolve screen. It implements the same state interface
 * that it forwards to.
 */
public class EvolveModel implements IEvolveState, ISortable {
    private static volatile EvolveModel instance;
    private final static String TAG = EvolveModel.class.getSimpleName();

    public final static String STATE_START = EvolveInitState.class.getSimpleName();
    public final static String BASE_SELELCTED = EvolveSelectState.class.getSimpleName();
    public final static String BOTH_SELELCTED = EvolveConfirmState.class.getSimpleName();

    /**
     * Static, and updated by switchState to the simple name of the state installed. For the three
     * states here, that matches one of the constants above.
     */
    public static String CurrentStateStr = STATE_START;

    private final IEvolveState startState = new EvolveInitState(this, null);
    private final IEvolveState baseSelectedState = new EvolveSelectState(this, null);
    private final IEvolveState bothSelectedState = new EvolveConfirmState(this, null);

    /**
     * Starts at startState without running its initState; that happens when initState is called.
     */
    private IEvolveState currentState = startState;

    public int sortType = 0;
    public int sortOrder = 0;

    private final List<LocalItemInterface> selectableList = new ArrayList<LocalItemInterface>();
    private LocalItemInterface baseUnit = null;

    // key = {EvolveBuffer: old, selected, new}
    public static String KEY_BUFFER_OLD = "old";
    public static String KEY_BUFFER_SELECTED = "selected";
    public static String KEY_BUFFER_NEW = "new";
    /**
     * Holds at most the three units under the KEY_BUFFER keys, for the states to read through
     * getBufferOf.
     */
    private final Map<String, LocalItemInterface> buffer = new HashMap<String, LocalItemInterface>(3);

    private LocalItemInterface selectedUnit = null;
    private List<LocalPlayerItem> reserveItems = null;

    /**
     * cost and breedingId are written by BreedingLoadTask. requirements is replaced by RequirementsLoadTask.
     */
    int breedingId = 0;
    long cost = 0;
    List<BreedingRequirement> requirements = new ArrayList<BreedingRequirement>();

    /*
     * Static accessors
     */

    public static LocalItemInterface getBaseUnitOf(EvolveModel model) {
        return model.baseUnit;
    }

    public static LocalItemInterface setBaseUnit(EvolveModel model, LocalItemInterface baseUnit) {
        model.baseUnit = baseUnit;
        return baseUnit;
    }

    public static void loadRequirements(EvolveModel model, EvolveAction task) {
        model.loadRequirements(task);
    }

    public static void changeState(EvolveModel model, IEvolveState toState) {
        model.switchState(toState);
    }

    public static List setReserveItems(EvolveModel model, List reserveItems) {
        model.reserveItems = reserveItems;
        return reserveItems;
    }

    public static LocalItemInterface setSelectedUnit(EvolveModel model, LocalItemInterface selectedUnit) {
        model.selectedUnit = selectedUnit;
        return selectedUnit;
    }

    public static void loadBreeding(EvolveModel model, EvolveAction task) {
        model.loadBreeding(task);
    }

    public static LocalItemInterface getSelectedUnitOf(EvolveModel model) {
        return model.selectedUnit;
    }

    public static List getSelectableListOf(EvolveModel model) {
        return model.selectableList;
    }

    public static List getRequirementsOf(EvolveModel model) {
        return model.requirements;
    }

    public static List getReserveItemsOf(EvolveModel model) {
        return model.reserveItems;
    }

    public static IEvolveState getBaseSelectedStateOf(EvolveModel model) {
        return model.baseSelectedState;
    }

    public static IEvolveState getBothSelectedStateOf(EvolveModel model) {
        return model.bothSelectedState;
    }

    public static IEvolveState getStartStateOf(EvolveModel model) {
        return model.startState;
    }

    public static Map getBufferOf(EvolveModel model) {
        return model.buffer;
    }

    /**
     * Resets the sorting to the default type and order.
     */
    public void resetSort() {
        // Sorts with type 0 and order 0 but leaves the sortType and sortOrder fields as they are,
        // so a later defaultSort brings back the stored settings.
        LocalItemInterfaceComparator.sortList(selectableList, 0, 0);
    }

    public static EvolveModel getInstance() {
        if (instance == null) {
            instance = new EvolveModel();
        }
        return instance;
    }

    /*
     * IEvolveState Interface
     */
    @Override
    public void initState() {
        // Unlike switchState, this does not update CurrentStateStr.
        currentState = startState;
        currentState.initState();
    }

    @Override
    public void onCandidateItemSelected(LocalItemInterface item, final EvolveAction task) {
        currentState.onCandidateItemSelected(item, task);
    }

    @Override
    public int onBaseItemRemoved() {
        return currentState.onBaseItemRemoved();
    }

    @Override
    public int onReselect() {
        return currentState.onReselect();
    }

    @Override
    public void onEvolve(final EvolveAction task) {
        currentState.onEvolve(task);
    }

    /*
     * ISortable Interface
     */
    @Override
    public void sort(int listId, int sortType, int sortOrder) {
        sortSelectableUnits(sortType, sortOrder);
    }

    @Override
    public int getSortType(int listId) {
        return this.sortType;
    }

    @Override
    public int getSortOrder(int listId) {
        return this.sortOrder;
    }

    @Override
    public void defaultSort() {
        sortSelectableUnits(sortType, sortOrder);
    }

    /********************************
     * Getters
     **********************/
    public void sortSelectableUnits(final int sortType, final int sortOrder) {
        // The settings are stored before sorting, so filterSelectableUnits and defaultSort reapply
        // them later.
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        LocalItemInterfaceComparator.sortList(selectableList, sortType, sortOrder);
    }

    public List<LocalItemInterface> getSelectableList() {
        return selectableList;
    }

    public LocalItemInterface getBaseUnit() {
        return baseUnit;
    }

    public LocalItemInterface getSelectedUnit() {
        return selectedUnit;
    }

    public int getBreedingId() {
        return breedingId;
    }

    public long getCost() {
        boolean isTutorial = false;
        Tutorial tut = RPGPlusApplication.controller().getTutorial();

        Section currSection = tut.mCurrentSection;
        if (null != currSection) {
            int idx = currSection.getIndex();
            // During tutorial sections 106 to 110 the cost shown is 0, whatever BreedingLoadTask
            // stored.
            isTutorial = (idx >= 106 && idx <= 110);
        }
        return isTutorial ? 0 : cost;
    }

    private void loadRequirements(final EvolveAction task) {
        DatabaseAgent agent = RPGPlusApplication.getDatabaseAgent();
        new RequirementsLoadTask(this, agent, task).execute();
    }

    final void filterSelectableUnits() {
        // A copy is made so the live list can be cleared and refilled while the old contents are
        // walked.
        List<LocalItemInterface> copy = new ArrayList<LocalItemInterface>(selectableList);
        selectableList.clear();

        for (LocalItemInterface lii : copy) {
            for (BreedingRequirement bReq : requirements) {
                // An item is kept once for each requirement whose fulfil id equals its item id.
                // For example, requirements for ids 7 and 9 keep only items 7 and 9, and drop item
                // 8.
                if (bReq.mRequirementFulfillId == lii.getItem().mId) {
                    selectableList.add(lii);
                }
            }
        }
        sortSelectableUnits(sortType, sortOrder);
    }

    private void loadBreeding(final EvolveAction task) {
        DatabaseAgent agent = RPGPlusApplication.getDatabaseAgent();
        // The task works on a copy, so changes to the model's list while it runs do not affect its
        // loop.
        final List<BreedingRequirement> requirements = new ArrayList<BreedingRequirement>(this.requirements);
        new BreedingLoadTask(this, agent, requirements, task).execute();
    }

    public void refresh() {
        // Only the start state is reinitialised. In the other states, the base and selected units
        // stay as they are.
        if (currentState == startState) {
            currentState.initState();
        }
    }

    private void switchState(IEvolveState toState) {
        if (currentState != null) {
            currentState.getClass().getSimpleName();
        }
        toState.getClass().getSimpleName();

        currentState = toState;
        CurrentStateStr = toState.getClass().getSimpleName();
        currentState.initState();
    }

    public Map<String, LocalItemInterface> getBuffer() {
        return buffer;
    }

    /**
     * Loads the requirements for the given base unit
     */
    public static class RequirementsLoadTask extends DatabaseAgent.DatabaseTaskWithResult<List<BreedingRequirement>> {

        RequirementsLoadTask(EvolveModel model, DatabaseAgent agent, EvolveAction action) {
            agent.super();
            this.model = model;
            this.action = action;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected List<BreedingRequirement> doInBackground(DatabaseAdapter client) {

            List<BreedingRequirement> requirements;
            List<BreedingRequirement> requiredFor;

            // This runs two queries. The first finds the requirements of the base unit's item. The
            // second finds the requirements that refer to those.
            requirements = RPGPlusApplication.database().getBreedingRequirements(client, EvolveModel.getBaseUnitOf(model).getItem());

            // item ids that require on of the base unit
            requiredFor = RPGPlusApplication.database().getBreedingRequirements(client, requirements);

            List<BreedingRequirement> filteredOut = new ArrayList<BreedingRequirement>();
            for (BreedingRequirement bReq : requiredFor) {
                // A requirement fulfilled by the base item itself is kept only if it asks for more
                // than one copy.
                if (bReq.mRequirementFulfillId == EvolveModel.getBaseUnitOf(model).getItem().mId) {
                    if (bReq.mRequirementFulfillQuantity > 1) {
                        filteredOut.add(bReq);
                    }
                } else {
                    // filter out higher-tier items
                    Item req = RPGPlusApplication.database().getItem(client, bReq.mRequirementFulfillId);
                    // For other items, a requirement is kept only if the fulfilling item's tier is
                    // no higher than the base's. With a base at tier 2, a tier-2 fulfiller is kept
                    // and a tier-3 one is dropped.
                    if (req.mEvolutionTier <= EvolveModel.getBaseUnitOf(model).getItem().mEvolutionTier) {
                        filteredOut.add(bReq);
                    }
                }
            }
            return filteredOut;
        }

        @Override
        protected void onPostExecute(List<BreedingRequirement> result) {
            // Runs after the background work. The result replaces the requirement list, the
            // selectable units are cut down to match, and then the caller is told.
            model.requirements = result;
            model.filterSelectableUnits();
            action.onSuccess();
        }

        final EvolveModel model;
        final EvolveAction action;

    }

    /**
     * Loads the cost and id of the breeding for the selected unit.
     */
    static class BreedingLoadTask extends DatabaseAgent.DatabaseTaskWithResult<IdCountPair> {

        BreedingLoadTask(EvolveModel model, DatabaseAgent agent, List<BreedingRequirement> list, EvolveAction action) {
            agent.super();
            this.model = model;
            this.list = list;
            this.action = action;
        }

        @Override
        protected IdCountPair doInBackground(DatabaseAdapter client) {
            IdCountPair result;
            BreedingRequirement requirement = null;

            for (BreedingRequirement bRequirement : list) {
                // Takes the first requirement fulfilled by the selected unit's item and ignores
                // any later matches.
                if (bRequirement.mRequirementFulfillId == EvolveModel.getSelectedUnitOf(model).getItem().mId) {
                    requirement = bRequirement;
                    break;
                }
            }

            if (requirement != null) {
                Breeding breeding = RPGPlusApplication.database().getBreeding(client, requirement);
                result = new IdCountPair(breeding.mSoftCurrencyCost, breeding.mId);
            } else {
                // With no matching requirement, both cost and breeding id end up as 0.
                result = new IdCountPair(0, 0);
            }
            return result;
        }

        @Override
        protected void onPostExecute(IdCountPair result) {
            // Both values are read back from the pair built in doInBackground and written before
            // onSuccess, so the caller can read them through getCost and getBreedingId.
            model.cost = result.getId();
            model.breedingId = result.getCount();
            action.onSuccess();
        }

        final EvolveModel model;
        final List<BreedingRequirement> list;
        final EvolveAction action;
    }

    /**
     * Told how a step of the evolve flow (loading requirements, evolving) ended.
     */
    public interface EvolveAction {
        void onSuccess();

        void onFail(String reason);
    }
}
