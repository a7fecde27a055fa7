/*
 * Entry state of the evolve screen. It clears the model's units and lists, fills the selectable
 * list according to the current tutorial section, and sorts it. Choosing a candidate makes it the
 * base unit and loads its requirements. The model switches to its base-selected state only if that
 * loading succeeds.
 */
package unnamed;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerItem;

public class EvolveInitState extends EvolveState {

    final EvolveModel evolveModel;

    private EvolveInitState(EvolveModel evolveModel) {
        super(evolveModel);
        this.evolveModel = evolveModel;
    }

    public EvolveInitState(EvolveModel evolveModel, EvolveModel.RequirementsLoadTask accessMarker) {
        this(evolveModel);
    }

    @Override
    public void initState() {
        // Reset first so entries from an earlier visit never mix with the freshly built list.
        EvolveModel.setBaseUnit(evolveModel, null);
        EvolveModel.setSelectedUnit(evolveModel, null);
        EvolveModel.getSelectableListOf(evolveModel).clear();
        EvolveModel.getRequirementsOf(evolveModel).clear();

        Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
        Section currentSection = tutorial.mCurrentSection;

        // Outside any tutorial every evolvable item is listed; for example section 105 lists
        // items, 108 offers the champion, and 110 leaves the list empty.
        if (currentSection != null) {
            int index = currentSection.getIndex();

            // During tutorial sections 107 to 109 only the champion is offered on the table.
            if (index > 106
                    && index <= 109) {
                addChampionItem(tutorial);
            } else if (index != 110) {
                loadPlayerItems();
            }
        } else {
            loadPlayerItems();
        }

        // Sorting runs in every case, including on the empty list of section 110.
        evolveModel.sortSelectableUnits(evolveModel.sortType, evolveModel.sortOrder);
    }

    /**
     * Adds two entries: a copy of the champion at its maximum enhancement level with multiplier
     * 2.5, sharing the champion's item id, and then the champion itself. Nothing is added when the
     * tutorial has no champion.
     */
    private void addChampionItem(Tutorial tutorial) {
        if (tutorial.getPlayerChampion() != null) {
            PlayerItem item = new PlayerItem();
            item.mEnhancementLevel = tutorial.getPlayerChampion().getEnhanceMaxLevel();
            item.mId = tutorial.getPlayerChampion().mPlayerItem.mId;
            LocalPlayerItem champion = new LocalPlayerItem(item, tutorial.getPlayerChampion().mItem);
            champion.mEnhanceMultiplier = 2.5F;
            EvolveModel.getSelectableListOf(evolveModel).add(champion);

            EvolveModel.getSelectableListOf(evolveModel).add(tutorial.getPlayerChampion());
        }
    }

    /**
     * The reserve items are stored on the model before filtering, and each one must be a
     * LocalPlayerItem or the cast throws.
     */
    private void loadPlayerItems() {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        EvolveModel.setReserveItems(evolveModel, player.getPlayerItemsWithoutLocalDelta());
        for (Object reserveItem : EvolveModel.getReserveItemsOf(evolveModel)) {
            LocalItemInterface playerItem = (LocalPlayerItem) reserveItem;
            // Only add the item if it can be evolved (it hasn't already reached max tier)
            if (playerItem.getItem().mEvolutionTier < playerItem.getItem().mMaxEvolutionTier) {
                EvolveModel.getSelectableListOf(evolveModel).add(playerItem);
            }
        }
    }

    @Override
    public void onCandidateItemSelected(LocalItemInterface item, final EvolveModel.EvolveAction listener) {
        EvolveModel.setBaseUnit(evolveModel, item);
        EvolveModel.getSelectableListOf(evolveModel).remove(item);

        // The base unit stays set and out of the list even if loading fails.
        EvolveModel.loadRequirements(evolveModel, new EvolveModel.EvolveAction() {
            @Override
            public void onSuccess() {
                RPGPlusApplication.controller().getTutorial().deactivate(107);
                // The state changes before the caller is told, so the listener already sees the
                // base-selected state.
                EvolveModel.changeState(evolveModel, EvolveModel.getBaseSelectedStateOf(evolveModel));
                listener.onSuccess();
            }

            @Override
            public void onFail(String errorMessage) {
                listener.onFail(errorMessage);
            }
        });
    }
}
