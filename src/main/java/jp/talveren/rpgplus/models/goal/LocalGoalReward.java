/*
 * Builds reward objects from JSON goal rewards and starter-pack rewards by looking up the database
 * rows they refer to. Each getLocalReward overload picks a subclass by the reward type, compared
 * ignoring case, and the list helpers collect the results for a whole reward list. A
 * LocalGoalReward holds whichever JSON source built it, and rewards of any other type stay as this
 * base class with no database row.
 */
package jp.talveren.rpgplus.models.goal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.GoalReward;
import jp.talveren.rpgplus.data.json.StarterPackReward;
import jp.talveren.rpgplus.models.LocalMysteryGroup;

public class LocalGoalReward implements Serializable {

    /**
     * The constructor that is used sets its own source and leaves the other null, so callers can
     * test which kind of reward this object wraps.
     */
    public final StarterPackReward   starterPackReward;
	public final GoalReward goalReward;

	/**
	 * Reward type strings. Only ITEM, MYSTERY_GROUP, CONSUMABLE, BUILDING and PROP get a subclass,
	 * and every other type becomes a plain LocalGoalReward.
	 */
	public static final String MONEY = "soft_currency";
	public static final String GEMS = "hard_currency";
	public static final String ENERGY = "energy";
	public static final String STEEL = "steel";
	public static final String BUILDING = "building";
	public static final String PROP = "prop";
	public static final String EXPERIENCE = "experience";
	public static final String MAFIA = "mafia";
	public static final String ITEM = "item";
	public static final String MYSTERY_GROUP = "mystery_group";
	public static final String BOOST = "boost";
	public static final String CONSUMABLE = "consumable";
	public static final String RESPECT = "fight_currency";

	public LocalGoalReward(GoalReward goalReward) {
		this.goalReward = goalReward;
		this.starterPackReward = null;
	}

    public LocalGoalReward(StarterPackReward starterPackReward){
        this.starterPackReward = starterPackReward;
        this.goalReward = null;
    }

	/**
	 * Returns null when a looked-up row has mId 0, which the code treats as not found. Every
	 * lookup result is dereferenced directly, so each lookup must return a row object. Example:
	 * type Item with mTypeId 42, whose row comes back with mId 0, gives null.
	 */
	public static LocalGoalReward getLocalReward(DatabaseAdapter adapter, StarterPackReward starterPackReward) {
		LocalGoalReward rewardObj = null;
		String bonusText;
		if (ITEM.equalsIgnoreCase(starterPackReward.mType)) {
			Item item = RPGPlusApplication.database().getItem(adapter, starterPackReward.mTypeId);
			if (item.mId != 0) {
				// Bonus text comes from the carrier linked to the item id and then from that
				// carrier's bonus group. The group is fetched only when a carrier was found, and a
				// missing carrier or group gives an empty string.
				BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(adapter, item.mId);
				BonusGroup group = null;
				if (carrier.mId != 0) {
					group = RPGPlusApplication.database().getBonusGroupById(adapter, carrier.mBonusGroupId);
				}
				if (group != null && group.mId != 0) {
					bonusText = group.mDisplayName;
				} else {
					bonusText = "";
				}
				rewardObj = new ItemGoalReward(starterPackReward, item, bonusText);
			}
		} else if (MYSTERY_GROUP.equalsIgnoreCase(starterPackReward.mType)) {
			// The mId check reads the wrapped mystery group, so getMysteryGroup must return a
			// non-null object.
			LocalMysteryGroup localMysteryGroup = RPGPlusApplication.database().getMysteryGroup(adapter, starterPackReward.mTypeId);

			if (localMysteryGroup.getMysteryGroup().mId != 0) {
				rewardObj = new MysteryGroupGoalReward(starterPackReward, localMysteryGroup);
			}
		} else if (CONSUMABLE.equalsIgnoreCase(starterPackReward.mType)) {
			Consumable consumable = RPGPlusApplication.database().getConsumableById(adapter, starterPackReward.mTypeId);

			if (consumable.mId != 0) {
				rewardObj = new ConsumableGoalReward(starterPackReward, consumable);
			}
		} else if (BUILDING.equalsIgnoreCase(starterPackReward.mType)) {
			Building building = RPGPlusApplication.database().getBuilding(adapter, starterPackReward.mTypeId);

			if (building.mId != 0) {
				rewardObj = new BuildingGoalReward(starterPackReward, building);
			}
		} else if (PROP.equalsIgnoreCase(starterPackReward.mType)) {
			Prop prop = RPGPlusApplication.database().getProp(adapter, starterPackReward.mTypeId);
			if (prop.mId != 0) {
				rewardObj = new PropGoalReward(starterPackReward, prop);
			}
		} else {
			// Unmatched types, such as soft_currency or energy, need no database row, so this
			// branch never returns null.
			rewardObj = new LocalGoalReward(starterPackReward);
		}
		return rewardObj;
	}

    /**
     * Null input gives an empty list. Rewards whose lookup returns null are left out, so the
     * result can be shorter than the input.
     */
    public static List<LocalGoalReward> getLocalStarterPackRewards(DatabaseAdapter adapter, List<StarterPackReward> jsonRewards) {
        List<LocalGoalReward> rewards = new ArrayList<LocalGoalReward>();

        if (jsonRewards != null) {
            for (StarterPackReward jsonReward : jsonRewards) {
                if (LocalGoalReward.getLocalReward(adapter, jsonReward) != null) {
                    rewards.add(LocalGoalReward.getLocalReward(adapter, jsonReward));
                }
            }
        }
        return rewards;
    }

	/**
	 * Uses the same branching and not-found rules as the starter-pack overload, but the result
	 * wraps a GoalReward.
	 */
	public static LocalGoalReward getLocalReward(DatabaseAdapter adapter, GoalReward goalReward) {
		LocalGoalReward rewardObj = null;
		String bonusText;
		if (ITEM.equalsIgnoreCase(goalReward.mType)) {
            Item item = RPGPlusApplication.database().getItem(adapter, goalReward.mTypeId);
            if (item.mId != 0) {
				BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(adapter, item.mId);
				BonusGroup group = null;
				if (carrier.mId != 0) {
					group = RPGPlusApplication.database().getBonusGroupById(adapter, carrier.mBonusGroupId);
				}
				// A group with mId 0 is treated the same as no group, so the bonus text stays
				// empty.
				if (group != null && group.mId != 0) {
					bonusText = group.mDisplayName;
				} else {
					bonusText = "";
				}
				rewardObj = new ItemGoalReward(goalReward, item, bonusText);
			}
		} else if (MYSTERY_GROUP.equalsIgnoreCase(goalReward.mType)) {
			LocalMysteryGroup localMysteryGroup = RPGPlusApplication.database().getMysteryGroup(adapter, goalReward.mTypeId);

			if (localMysteryGroup.getMysteryGroup().mId != 0) {
				rewardObj = new MysteryGroupGoalReward(goalReward, localMysteryGroup);
			}
		} else if (CONSUMABLE.equalsIgnoreCase(goalReward.mType)) {
			Consumable consumable = RPGPlusApplication.database().getConsumableById(adapter, goalReward.mTypeId);

			if (consumable.mId != 0) {
				rewardObj = new ConsumableGoalReward(goalReward, consumable);
			}
		} else if (BUILDING.equalsIgnoreCase(goalReward.mType)) {
			Building building = RPGPlusApplication.database().getBuilding(adapter, goalReward.mTypeId);

			if (building.mId != 0) {
				rewardObj = new BuildingGoalReward(goalReward, building);
			}
		} else if (PROP.equalsIgnoreCase(goalReward.mType)) {
			Prop prop = RPGPlusApplication.database().getProp(adapter, goalReward.mTypeId);
			if (prop.mId != 0) {
				rewardObj = new PropGoalReward(goalReward, prop);
			}
		} else {
			rewardObj = new LocalGoalReward(goalReward);
		}
		return rewardObj;
	}
	
	/**
	 * Called by the LocalGoalChain database task. A null list gives an empty result, unresolved
	 * rewards are dropped, and the remaining rewards keep the input order.
	 */
	public static List<LocalGoalReward> getLocalGoalRewards(DatabaseAdapter adapter, List<GoalReward> jsonRewards) {
		List<LocalGoalReward> rewards = new ArrayList<LocalGoalReward>();

		if (jsonRewards != null) {
			for (GoalReward jsonReward : jsonRewards) {
				if (LocalGoalReward.getLocalReward(adapter, jsonReward) != null) {
					rewards.add(LocalGoalReward.getLocalReward(adapter, jsonReward));
				}
			}
		}
		return rewards;
	}
}
