/*
 * Holds a change to a player's stats and holdings: signed integer counters for currencies, energy,
 * stamina, level, experience, fight stats and the like, plus a list of main-deck cards and per-key
 * count maps for reserve cards, inventory items, crates, buildings, props and consumables. The
 * list-based constructor turns raw reward lists into these counts, sending activatable items to
 * the main deck unless the active player's deck is full, in which case they go to the reserve.
 * addPlayerDeltas folds another delta into this one by summing fields and merging counts.
 * subtractLocalPlayerChanges takes another delta away and drops map keys whose count lands exactly
 * on zero.
 */
package jp.talveren.rpgplus.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.PlayerItem;

/**
 * Serializing an instance also serializes the list and maps, so the items and keys they hold must
 * be serializable for that to succeed.
 */
public class LocalPlayerDelta implements Serializable {
	public int					mHardCurrency, mSoftCurrency, mFightCurrency;
	/**
	 * mMaxEnergy and mMaxStamina are set by no constructor and are not summed by addPlayerDeltas;
	 * only subtractLocalPlayerChanges changes them.
	 */
	public int					mEnergy, mMaxEnergy, mStamina, mMaxStamina;
	public int					mLevel, mExperience, mLockboxes;

	/** Fight stats */
	public int					mDefense, mAttack;

	public int					mMafia, mSkillPoints;

	/** A player's main card deck. */
	public List<LocalPlayerItem> mMainDeck = new ArrayList<LocalPlayerItem>();
	/** The player's reserve cards. */
	public HashMap<Item, Integer> mReserve = new HashMap<Item, Integer>();

	/**
	 * Each map counts by key equality through equals and hashCode, so two equal Item objects share
	 * one count.
	 */
	public HashMap<Item, Integer> mInventory = new HashMap<Item, Integer>();
	public HashMap<LocalMysteryGroup, Integer> mInventoryCrates = new HashMap<LocalMysteryGroup, Integer>();
	public HashMap<Building, Integer> mInventoryBuildings = new HashMap<Building, Integer>();
	public HashMap<Prop, Integer> mInventoryProps = new HashMap<Prop, Integer>();
	public HashMap<Consumable, Integer> mInventoryConsumables = new HashMap<Consumable, Integer>();

	/**
	 * Empty delta: every counter is zero and every collection is empty, so adding it to another
	 * delta changes nothing.
	 */
	public LocalPlayerDelta() {

	}

	/**
	 * Delta holding a single main-deck card with all counters at zero.
	 */
	public LocalPlayerDelta(final LocalPlayerItem localPlayerItem) {
		mMainDeck.add(localPlayerItem);
	}

	/**
	 * No max-energy or max-stamina parameter exists, so those two fields stay zero here.
	 */
	public LocalPlayerDelta(final int attack, final int defense, final int energy, final int experience, final int level, final int hardCurrency,
			final int lockboxes, final int mafia, final int softCurrency, final int fightCurrency, final int skillPoints, final int stamina,
			final List<Item> items, final List<LocalMysteryGroup> mysteryGroups, final List<Building> buildings, final List<Prop> props,
			final List<Consumable> consumables) {
		mAttack = attack;
		mDefense = defense;
		mEnergy = energy;
		mExperience = experience;
		mLevel = level;
		mHardCurrency = hardCurrency;
		mLockboxes = lockboxes;
		mMafia = mafia;
		mSoftCurrency = softCurrency;
		mFightCurrency = fightCurrency;
		mSkillPoints = skillPoints;
		mStamina = stamina;

		// The active player is read even when every list is null, so this constructor needs a game
		// model with an active player in every case.
		final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
		if (items != null) {
			for (final Item item : items) {
				if (item.mIsActivatable) {
					// The fullness test looks at the active player's deck, not at mMainDeck, so
					// cards added in this loop don't count toward it; with one free slot, three
					// activatable items all go to mMainDeck.
					if (player.isMainDeckFull()) {
						if (mReserve.containsKey(item)) {
							mReserve.put(item, mReserve.get(item) + 1);
						} else {
							mReserve.put(item, 1);
						}
					} else {
						// Each card gets its own new LocalPlayerItem wrapping a fresh PlayerItem,
						// so two copies of one Item become two separate deck entries.
						mMainDeck.add(new LocalPlayerItem(new PlayerItem(), item));
					}
				} else {
					// Non-activatable items are counted; for example [sword, sword, shield] gives
					// {sword=2, shield=1}.
					if (mInventory.containsKey(item)) {
						mInventory.put(item, mInventory.get(item) + 1);
					} else {
						mInventory.put(item, 1);
					}
				}
			}
		}

		// Crates, buildings, props and consumables are counted the same way, and a null list is
		// simply skipped.
		if (mysteryGroups != null) {
			for (final LocalMysteryGroup mysteryGroup : mysteryGroups) {
				if (mInventoryCrates.containsKey(mysteryGroup)) {
					mInventoryCrates.put(mysteryGroup, mInventoryCrates.get(mysteryGroup) + 1);
				} else {
					mInventoryCrates.put(mysteryGroup, 1);
				}
			}
		}

		if (buildings != null) {
			for (final Building nextBuilding : buildings) {
				if (mInventoryBuildings.containsKey(nextBuilding)) {
					mInventoryBuildings.put(nextBuilding, mInventoryBuildings.get(nextBuilding) + 1);
				} else {
					mInventoryBuildings.put(nextBuilding, 1);
				}
			}
		}

		if (props != null) {
			for (final Prop nextProp : props) {
				if (mInventoryProps.containsKey(nextProp)) {
					mInventoryProps.put(nextProp, mInventoryProps.get(nextProp) + 1);
				} else {
					mInventoryProps.put(nextProp, 1);
				}
			}
		}

		if (consumables != null) {
			for (final Consumable nextConsumable : consumables) {
				if (mInventoryConsumables.containsKey(nextConsumable)) {
					mInventoryConsumables.put(nextConsumable, mInventoryConsumables.get(nextConsumable) + 1);
				} else {
					mInventoryConsumables.put(nextConsumable, 1);
				}
			}
		}
	}

	/**
	 * Each counter except the two max fields is summed, and each map is merged by adding counts;
	 * otherPlayerDeltas itself is left unchanged.
	 */
	public void addPlayerDeltas(final LocalPlayerDelta otherPlayerDeltas) {
		mHardCurrency += otherPlayerDeltas.mHardCurrency;
		mSoftCurrency += otherPlayerDeltas.mSoftCurrency;
		mFightCurrency += otherPlayerDeltas.mFightCurrency;
		mEnergy += otherPlayerDeltas.mEnergy;
		mStamina += otherPlayerDeltas.mStamina;
		mLevel += otherPlayerDeltas.mLevel;
		mExperience += otherPlayerDeltas.mExperience;
		mDefense += otherPlayerDeltas.mDefense;
		mAttack += otherPlayerDeltas.mAttack;
		mMafia += otherPlayerDeltas.mMafia;
		mSkillPoints += otherPlayerDeltas.mSkillPoints;

		// References are appended, so both deltas then hold the same LocalPlayerItem objects, and
		// duplicates are kept.
		mMainDeck.addAll(otherPlayerDeltas.mMainDeck);

		// For example, this reserve {card=2} merged with {card=1, gem=3} becomes {card=3, gem=3}.
		for (final Item item : otherPlayerDeltas.mReserve.keySet()) {
			if (mReserve.containsKey(item)) {
				mReserve.put(item, mReserve.get(item) + otherPlayerDeltas.mReserve.get(item));
			} else {
				mReserve.put(item, otherPlayerDeltas.mReserve.get(item));
			}
		}

		for (final Item item : otherPlayerDeltas.mInventory.keySet()) {
			if (mInventory.containsKey(item)) {
				mInventory.put(item, mInventory.get(item) + otherPlayerDeltas.mInventory.get(item));
			} else {
				mInventory.put(item, otherPlayerDeltas.mInventory.get(item));
			}
		}

		for (final LocalMysteryGroup mysteryGroup : otherPlayerDeltas.mInventoryCrates.keySet()) {
			if (mInventoryCrates.containsKey(mysteryGroup)) {
				mInventoryCrates.put(mysteryGroup, mInventoryCrates.get(mysteryGroup) + otherPlayerDeltas.mInventoryCrates.get(mysteryGroup));
			} else {
				mInventoryCrates.put(mysteryGroup, otherPlayerDeltas.mInventoryCrates.get(mysteryGroup));
			}
		}

		for (final Building nextBuilding : otherPlayerDeltas.mInventoryBuildings.keySet()) {
			if (mInventoryBuildings.containsKey(nextBuilding)) {
				mInventoryBuildings.put(nextBuilding, mInventoryBuildings.get(nextBuilding) + otherPlayerDeltas.mInventoryBuildings.get(nextBuilding));
			} else {
				mInventoryBuildings.put(nextBuilding, otherPlayerDeltas.mInventoryBuildings.get(nextBuilding));
			}
		}

		for (final Prop nextProp : otherPlayerDeltas.mInventoryProps.keySet()) {
			if (mInventoryProps.containsKey(nextProp)) {
				mInventoryProps.put(nextProp, mInventoryProps.get(nextProp) + otherPlayerDeltas.mInventoryProps.get(nextProp));
			} else {
				mInventoryProps.put(nextProp, otherPlayerDeltas.mInventoryProps.get(nextProp));
			}
		}

		for (final Consumable nextConsumable : otherPlayerDeltas.mInventoryConsumables.keySet()) {
			if (mInventoryConsumables.containsKey(nextConsumable)) {
				mInventoryConsumables.put(nextConsumable, mInventoryConsumables.get(nextConsumable) + otherPlayerDeltas.mInventoryConsumables.get(nextConsumable));
			} else {
				mInventoryConsumables.put(nextConsumable, otherPlayerDeltas.mInventoryConsumables.get(nextConsumable));
			}
		}

		mLockboxes += otherPlayerDeltas.mLockboxes;
	}

	/**
	 * Helper function to find the difference of a PlayerDeltas upon a LocalPlayer
	 */
	public void subtractLocalPlayerChanges(final LocalPlayerDelta otherPlayerDeltas) {
		// Unlike addPlayerDeltas, this also subtracts mMaxEnergy and mMaxStamina.
		mHardCurrency -= otherPlayerDeltas.mHardCurrency;
		mSoftCurrency -= otherPlayerDeltas.mSoftCurrency;
		mFightCurrency -= otherPlayerDeltas.mFightCurrency;
		mEnergy -= otherPlayerDeltas.mEnergy;
		mStamina -= otherPlayerDeltas.mStamina;
		mExperience -= otherPlayerDeltas.mExperience;
		mLevel -= otherPlayerDeltas.mLevel;
		mMaxEnergy -= otherPlayerDeltas.mMaxEnergy;
		mMaxStamina -= otherPlayerDeltas.mMaxStamina;
		mDefense -= otherPlayerDeltas.mDefense;
		mAttack -= otherPlayerDeltas.mAttack;
		mMafia -= otherPlayerDeltas.mMafia;
		mSkillPoints -= otherPlayerDeltas.mSkillPoints;

		// removeAll drops every element that equals any element of the other list, so several
		// equal entries here all go at once.
		mMainDeck.removeAll(otherPlayerDeltas.mMainDeck);
		// Keys missing here are skipped, so that part of the other count is lost rather than
		// stored as negative. A larger count still yields a negative value that is kept, because
		// only exactly zero is removed: {card=2} minus {card=3} gives {card=-1}.
		for (final Item item : otherPlayerDeltas.mReserve.keySet()) {
			if (mReserve.containsKey(item)) {
				mReserve.put(item, mReserve.get(item) - otherPlayerDeltas.mReserve.get(item));

				// The Integer is unboxed for comparison with the int literal, so this compares
				// values, not references.
				if (mReserve.get(item) == 0) {
					mReserve.remove(item);
				}
			}
		}

		for (final Item item : otherPlayerDeltas.mInventory.keySet()) {
			if (mInventory.containsKey(item)) {
				mInventory.put(item, mInventory.get(item) - otherPlayerDeltas.mInventory.get(item));
				if (mInventory.get(item) == 0) {
					mInventory.remove(item);
				}
			}
		}

		// Crates, buildings, props and consumables follow the same subtract-then-drop-zero rule as
		// reserve and inventory.
		for (final LocalMysteryGroup mysteryGroup : otherPlayerDeltas.mInventoryCrates.keySet()) {
			if (mInventoryCrates.containsKey(mysteryGroup)) {
				mInventoryCrates.put(mysteryGroup, mInventoryCrates.get(mysteryGroup) - otherPlayerDeltas.mInventoryCrates.get(mysteryGroup));
				if (mInventoryCrates.get(mysteryGroup) == 0) {
					mInventoryCrates.remove(mysteryGroup);
				}
			}
		}

		for (final Building nextBuilding : otherPlayerDeltas.mInventoryBuildings.keySet()) {
			if (mInventoryBuildings.containsKey(nextBuilding)) {
				mInventoryBuildings.put(nextBuilding, mInventoryBuildings.get(nextBuilding) - otherPlayerDeltas.mInventoryBuildings.get(nextBuilding));
				if (mInventoryBuildings.get(nextBuilding) == 0) {
					mInventoryBuildings.remove(nextBuilding);
				}
			}
		}

		for (final Prop nextProp : otherPlayerDeltas.mInventoryProps.keySet()) {
			if (mInventoryProps.containsKey(nextProp)) {
				mInventoryProps.put(nextProp, mInventoryProps.get(nextProp) - otherPlayerDeltas.mInventoryProps.get(nextProp));
				if (mInventoryProps.get(nextProp) == 0) {
					mInventoryProps.remove(nextProp);
				}
			}
		}

		for (final Consumable nextConsumable : otherPlayerDeltas.mInventoryConsumables.keySet()) {
			if (mInventoryConsumables.containsKey(nextConsumable)) {
				mInventoryConsumables.put(nextConsumable, mInventoryConsumables.get(nextConsumable) - otherPlayerDeltas.mInventoryConsumables.get(nextConsumable));
				if (mInventoryConsumables.get(nextConsumable) == 0) {
					mInventoryConsumables.remove(nextConsumable);
				}
			}
		}
	}
}
