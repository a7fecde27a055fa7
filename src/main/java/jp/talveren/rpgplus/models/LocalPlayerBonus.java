/*
 * Pairs a bonus type with a player bonus and an optional carrier item, and formats the bonus for
 * display; the main display text is built once in the constructor from the bonus fields.
 */
package jp.talveren.rpgplus.models;

import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerBonus;

public class LocalPlayerBonus {
    private final BonusType bonusType;
    public PlayerBonus mPlayerBonus;
    public String mDisplayName;
    private String displayText;
    public Item mCarrierItem;
    public String SKILLS_DMG_INCREASE = "skillsDmgIncrease";

    public LocalPlayerBonus(BonusType type, PlayerBonus playerBonus) {
        bonusType = type;
        mPlayerBonus = playerBonus;
        mDisplayName = bonusType.mDisplayName;

        if (mPlayerBonus.mIsIncrease) {
            displayText = "+";
        }
        else {
            displayText = "-";
        }

        // A zero amount means the bonus is a multiplier shown as a percentage. Taking the absolute
        // value makes the sign come only from mIsIncrease, so 1.15 as an increase shows +15% and
        // 0.8 as a decrease shows -20%. Otherwise the amount itself is shown, such as +5.
        if (mPlayerBonus.mAmount == 0) {
            displayText += Integer.toString((int) Math.round(Math.abs((mPlayerBonus.mMultiplier - 1.0)) * 100.0)) + "%";
        } else {
            displayText += Integer.toString(mPlayerBonus.mAmount);
        }
    }

    public LocalPlayerBonus(BonusType type, PlayerBonus playerBonus, Item item) {
        this(type, playerBonus);
        mCarrierItem = item;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDisplayText() {
        return displayText;
    }

    public PlayerBonus getPlayerBonus() {
        return mPlayerBonus;
    }

    public BonusType getBonusType() {
        return bonusType;
    }

    /**
     * A decrease gets no added minus sign, so an amount of 5 shows as 5.
     */
    public String getDisplayAmountValue() {
        String valueText;
        if (mPlayerBonus.mIsIncrease) {
            valueText = "+" + mPlayerBonus.mAmount;
        } else {
            valueText = "" + mPlayerBonus.mAmount;
        }
        return valueText;
    }

    /**
     * Only increases get an added plus sign; a decrease takes its sign from the arithmetic, so a
     * multiplier of 0.8 shows -20%.
     */
    public String getDisplayPercentValue() {
        String valueText;
        if (mPlayerBonus.mIsIncrease) {
            valueText = "+" + Math.round((mPlayerBonus.mMultiplier - 1) * 100) + "%";
        } else {
            valueText = "" + Math.round((mPlayerBonus.mMultiplier - 1) * 100) + "%";
        }
        return valueText;
    }
}
