/*
 * Wraps a player inventory entry for an item and tracks how many of the held units are currently
 * picked for use. It also exposes the item's catalogue stats through LocalItemInterface. The
 * increment and decrement methods move the selection between zero and getQuantity(), and each
 * reports whether it moved. consume then takes the selection off the stored quantity and clears
 * it. Stat getters read straight from the Item row, with enhancement fixed at level one and zero
 * progress.
 */
package jp.talveren.rpgplus.models;

import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.PlayerInventory;
import jp.talveren.rpgplus.utils.UnitViewUtil;

public class LocalPlayerInventoryItem extends LocalPlayerInventory implements LocalItemInterface {
    public void resetSelection() {
        selectedQuantity = 0;
    };

    /**
     * Starts at zero and is held between zero and getQuantity() by the increment and decrement
     * methods.
     */
    private int selectedQuantity;

    private Item item;

    public LocalPlayerInventoryItem(PlayerInventory inv, Item item) {
        super(inv);
        this.item = item;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public int getRemainingQuantity() {
        // For example, a quantity of 5 with 2 selected gives 3 remaining.
        return getQuantity() - selectedQuantity;
    }

    public boolean incrementSelectedQuantity() {
        // Refuses once the selection equals the held quantity, so with quantity 3 a fourth call
        // returns false and the count stays at 3.
        if (selectedQuantity < getQuantity()) {
            selectedQuantity++;
            return true;
        }
        return false;
    }

    public boolean decrementSelectedQuantity() {
        if (selectedQuantity > 0) {
            selectedQuantity--;
            return true;
        }
        return false;
    }

    public void consume() {
        // Order matters: the remaining count must be read before the reset, or the stored quantity
        // would be left unchanged. For example, quantity 5 with 2 selected becomes quantity 3 and
        // selection 0.
        setQuantity(getRemainingQuantity());
        resetSelection();
    }

    public void clearSelectedQuanitity() {
        selectedQuantity = 0;
    }

    /**
     * LocalItemInterface methods
     */

    @Override
    public Item getItem() {
        return item;
    }

    @Override
    public int getAttack() {
        return item.mAttack;
    }

    @Override
    public int getDefense() {
        return item.mDefense;
    }

    @Override
    public int getEvolutionLevel() {
        return item.mEvolutionTier;
    }

    @Override
    public int getEvolutionImageResource() {
        return UnitViewUtil.getEvolutionImageResource(item);
    }

    @Override
    public int getFactionDescriptionResource() {
        return UnitViewUtil.getFactionDescriptionResource(item);
    }

    @Override
    public int getFactionIconResource() {
        return UnitViewUtil.getFactionIconResource(item);
    }

    @Override
    public String getEnhanceLevelString() {
        // Built for level 1, matching the fixed value from getEnhanceLevel.
        return UnitViewUtil.getEnhanceLevelString(1, item);
    }

    @Override
    public int getEnhanceLevel() {
        return 1;
    }

    @Override
    public int getEnhanceMaxLevel() {
        // Reads the maximum from the cached rarity row for the item's rarity id, and uses the
        // returned row directly.
        return RPGPlusApplication.database().getCachedRarityById(this.getItem().mRarity).mMaxEnhancementLevel;
    }

    @Override
    public float getEnhanceProgress() {
        return 0;
    }

    @Override
    public String toString() {
        return item.mDisplayName;
    }

    @Override
    public String getSkillDisplayText() {
        return item.mSkill;
    }

    @Override
    public List<UnitSkill> getUnitSkills() {
        // Returns null rather than an empty list, so callers that iterate must check for null
        // first.
        return null;
    }
}
