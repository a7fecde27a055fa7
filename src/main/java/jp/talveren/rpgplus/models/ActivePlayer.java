/*
 * Keeps the client-side view of the logged-in player: a server snapshot (Player), the collections
 * held in PlayerData (owned units, selected party, inventory, reserve, buildings, crates,
 * consumables, skills) and a LocalPlayerDelta of changes applied locally but not yet written. Most
 * getters return snapshot plus delta, and the inventory getters build merged copies without
 * touching the stored collections. Energy and stamina are derived from the last server update
 * time, with bonus-adjusted tick durations. generateUnitSkillEffects rolls skill procs for the
 * selected party, and getAttackDamage folds those effects, the per-faction leader bonuses and the
 * building bonuses into attack totals. Callers need updateLevelCache for the experience cache and
 * updatePlayerBonusMap for player bonuses; until then those fall back to -1 and unmodified values.
 */
package jp.talveren.rpgplus.models;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Random;
import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.ServiceLogger;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemGroup;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.data.json.PlayerBonus;
import jp.talveren.rpgplus.data.json.PlayerFreeMysteryGroup;
import jp.talveren.rpgplus.data.json.PlayerInventory;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.PlayerMysteryGroupSet;
import jp.talveren.rpgplus.data.json.PlayerUnitSkill;
import jp.talveren.rpgplus.data.json.PvpItem;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.utils.DateUtils;
import jp.talveren.rpgplus.utils.SafeConcurrentHashMap;

/**
 * Observers hear about changes only after setChanged has been called, so every notifying path sets
 * the flag first. Only addLocalPlayerChanges and subtractLocalPlayerChanges are synchronized;
 * every other method reads and writes the delta and the collections without a lock.
 */
public class ActivePlayer extends Observable {
    public static final String BUILDING_COST_ENHANCEMENT = "building_cost_reduction";
    private static final String TAG = ActivePlayer.class.getSimpleName();
    static final String SIMPLE_NAME = ActivePlayer.class.getSimpleName();

    public int mTotalMafiaAttack;
    public int mTotalMafiaDefense;

    /**
     * Both values are copied from the Level entry for the current delta-inclusive level by
     * updateExperienceCache, and both are -1 when levelInfos has no entry for that level.
     */
    private long expIncrementCache;
    private long expTotalCache;

    /**
     * Starts at -1 in the constructor until setStreak is called. setStreak may lower it once the
     * streak time has passed.
     */
    private int streakCount;
    private Date streakTime;

    public Item mockItemForTutorial;

    /**
     * These three faction strings seed the leader maps and name the factions behind the 1For1SA,
     * 1For1FH and 1For1UL target selections.
     */
    private final String allianceType = "alliance";
    private final String hordeType = "horde";
    private final String legionType = "legion";

    /**
     * Rebuilt from the enhancing buildings by updatePlayerBuildings and updateBuildingBonusMap.
     * Because it is created here and is final, applyBuildingBonus can call it without a null
     * check.
     */
    private final LocalPlayerBonusMap buildingBonusMap = new LocalPlayerBonusMap();

    /**
     * Stays null until updatePlayerBonusMap is called. While it is null, applyBonus and
     * applyPvEBonus return the input value unchanged.
     */
    private LocalPlayerBonusMap playerBonusMap;

    /**
     * modifyValue reads entries keyed "<key>_additive" and "<key>_multiplicative".
     */
    private final Map<String, Float> modifiers = new SafeConcurrentHashMap<String, Float>();

    /**
     * Regeneration is measured from these instants. updateLastUpdateTimes sets them from the
     * server snapshot, and the energy and stamina getters fill in "now" when they are null.
     */
    private Date lastEnergyUpdate = null;
    private Date lastStaminaUpdate = null;

    /**
     * Keyed by level number and filled by updateLevelCache. A lookup for a level that was never
     * loaded returns null.
     */
    private final SparseArray<Level> levelInfos = new SparseArray<Level>();

    /**
     * Pending local changes added on top of the snapshot fields by the getters.
     * clearLocalPlayerDeltas replaces the whole object rather than zeroing its fields.
     */
    private LocalPlayerDelta playerDeltas = new LocalPlayerDelta();

    /**
     * updateFromPlayer replaces this reference wholesale with each new server snapshot.
     */
    private Player player = new Player();

    private final PlayerData playerData = new PlayerData();
    
    public ActivePlayer() {
        this.mTotalMafiaAttack = 0;
        this.mTotalMafiaDefense = 0;
        
        // -1 marks that no streak has been set yet.
        this.streakCount = -1;
    }

    /**
     * The delta is merged first, so updateExperienceCache sees the new delta-inclusive level.
     * setRefreshedFlag must come before notifyObservers, because Observable skips notification
     * when the changed flag is clear.
     */
    public synchronized void addLocalPlayerChanges(LocalPlayerDelta playerDelta) {
        this.playerDeltas.addPlayerDeltas(playerDelta);

        this.updateStats();
        this.updateExperienceCache();
        this.setRefreshedFlag();
        this.notifyObservers();
    }

    /**
     * Passes a null floating-text set, so no floating text is recorded for this bonus.
     */
    public float applyBonus(String bonusType, String faction, String skillType, String script, float value) {
        if (this.playerBonusMap != null) {
            return this.playerBonusMap.apply(bonusType, faction, skillType, script, value, null);
        }
        return value;
    }
    
    /**
     * Same lookup as applyBonus, but the set is handed to the bonus map so it can record floating
     * text for the applied bonus.
     */
    public float applyPvEBonus(String bonusType, String faction, String skillType, String script, float value, Set<String> floatingTextList) {
        if (this.playerBonusMap != null) {
            return this.playerBonusMap.apply(bonusType, faction, skillType, script, value, floatingTextList);
        }
        return value;
    }

    /**
     * Only building enhancements registered by applyBuildingEnhancement affect the result.
     */
    public float applyBuildingBonus(String bonusType, float value) {
        return this.buildingBonusMap.apply(bonusType, value);
    }

    /**
     * Keyed by player item id, so an item with the same id replaces the stored one. Null items,
     * and items without a PlayerItem, are ignored. The selection and the leader maps are left
     * untouched.
     */
    public void addLocalPlayerItem(LocalPlayerItem localPlayerItem) {
        if (localPlayerItem != null && localPlayerItem.mPlayerItem != null) {
            this.playerData.playerItems.put(localPlayerItem.mPlayerItem.mId, localPlayerItem);
        }
    }

    /**
     * The ids are held in a Set, so adding an id twice has no effect. Both leader recomputations
     * look up every selected id in playerItems and dereference it, so the item must already be
     * stored before its id is selected.
     */
    public void addSelectedPlayerItem(int playerItemId) {
        this.playerData.selectedPlayerItemIds.add(playerItemId);
        this.updateAttackLeaders();
        this.updateEnhancementLeaders();
    }

    /**
     * Uses getLevel, which includes the delta, so a pending level-up switches the cache to the new
     * level's Level entry.
     */
    private void updateExperienceCache() {
        Level level = this.levelInfos.get(this.getLevel());
        if (level != null) {
            this.expIncrementCache = level.mExperienceIncrement;
            this.expTotalCache = level.mExperienceTotal;
        } else {
            this.expIncrementCache = -1;
            this.expTotalCache = -1;
        }
    }

    /**
     * Observers are not notified and the experience cache is not recomputed here.
     */
    public void clearLocalPlayerDeltas() {
        this.playerDeltas = new LocalPlayerDelta();
    }

    /**
     * Counts units whose item type equals the faction exactly, case-sensitively. An empty list
     * gives 0.
     */
    public int countFactionUnits(List<LocalPlayerItem> unitList, String faction) {
        int count = 0;
        for (LocalPlayerItem lpi : unitList) {
            count = lpi.mItem.mType.equals(faction) ? count + 1 : count;
        }
        return count;
    }

    /**
     * Each selected unit with skills is visited. Each available skill that is neither a Defense
     * skill nor aimed at the Opponent rolls to proc. A proc yields one effect aimed at the source
     * unit for "Individual" selection, otherwise one effect per chosen target. The effects are
     * then ordered for application.
     */
    public List<UnitSkillEffect> generateUnitSkillEffects(MapObject job) {
        List<UnitSkillEffect> effects = new ArrayList<UnitSkillEffect>();
        List<LocalPlayerItem> selectedItems = this.getSelectedPlayerItems();
        
        for (LocalPlayerItem lpi : selectedItems) {
            List<UnitSkill> skills = lpi.getUnitSkills();
            if (lpi.mPlayerItem != null && skills != null) {
                for (UnitSkill skill : skills) {
                    // nextInt(9999) yields 0..9998, and the roll is compared with the
                    // bonus-adjusted mProcChance*100 truncated to int. For example, mProcChance 25
                    // gives 2500, and the rolls 0..2500 hit 2501 of 9999 values, about 25%. The
                    // Random is created fresh for each check.
                    if (skill.mIsAvailable
                            && !skill.mAttribute.equals("Defense") // defense skills are skipped
                            && !skill.mTarget.equals("Opponent") // opponent skill
                            && new Random().nextInt(9999) <= (int)applyBonus(LocalPlayerBonusMap.SKILLS_PROC_INCREASE, null, skill.mType, null, skill.mProcChance*100)) {
                        UnitSkillEffect uei = new UnitSkillEffect();
                        uei.mUnitSkill = skill;
                        uei.mSourcePlayerItemId = lpi.mPlayerItem.mId;

                        // An Individual skill affects only the unit that owns it, so the source id
                        // doubles as the destination.
                        if (skill.mTargetSelection.equals("Individual")) { // one target
                            uei.mDestPlayerItemId = lpi.mPlayerItem.mId;
                            effects.add(uei);
                        } else {
                            // Targets are chosen from a copy, so the filtering and random removal
                            // below never shrink selectedItems, which is still being iterated.
                            List<LocalPlayerItem> targetSelected = new ArrayList<LocalPlayerItem>(selectedItems);
                            // A null, empty or "All" faction keeps the whole party. Any other
                            // value keeps only units whose item type equals it exactly.
                            if (skill.mFaction != null && skill.mFaction.length() > 0
                                    && !skill.mFaction.equals("All")) {
                                // The loop runs over a second copy because removing from
                                // targetSelected while iterating it would throw
                                // ConcurrentModificationException.
                                for (LocalPlayerItem localPlayerItem : new ArrayList<LocalPlayerItem>(targetSelected)) {
                                    if (localPlayerItem.mItem.mType.equals(skill.mFaction) == false) {
                                        targetSelected.remove(localPlayerItem);
                                    }
                                }
                            }
                            if (targetSelected.size() > 0) { // no targets, no
                                                             // skill, still
                                                             // search the other
                                                             // skills
                                if (skill.mTargetSelection.startsWith("Random")) {
                                    // The text after the six-character "Random" prefix is the
                                    // target count. For example, "Random3" parses "3" and keeps
                                    // three random units. A non-numeric suffix throws
                                    // NumberFormatException.
                                    int numRandomCards = Integer.parseInt(skill.mTargetSelection.substring(6));
                                    targetSelected = getNRandomUnits(targetSelected, numRandomCards);
                                } else if (skill.mTargetSelection.startsWith("1For1")) {
                                    // The target count equals the number of units of the named
                                    // faction in the whole selected party, not in the filtered
                                    // list. For example, "1For1FH" with two horde units selected
                                    // keeps two random targets.
                                    String cardType = "";
                                    if (skill.mTargetSelection.equals("1For1SA")) {
                                        cardType = this.allianceType;
                                    } else if (skill.mTargetSelection.equals("1For1FH")) {
                                        cardType = this.hordeType;
                                    } else if (skill.mTargetSelection.equals("1For1UL")) {
                                        cardType = this.legionType;
                                    }
                                    targetSelected = getNRandomUnits(targetSelected, this.countFactionUnits(selectedItems, cardType));
                                } else if (skill.mTargetSelection.equals("All")) {
                                    // every remaining unit is a target
                                }
                                // Each target gets its own copy of the template effect, so the
                                // shared source and skill stay the same while the destination id
                                // differs.
                                for (LocalPlayerItem localPlayerItem : targetSelected) {
                                    UnitSkillEffect tempUEI = UnitSkillEffect.newInstance(uei);
                                    tempUEI.mDestPlayerItemId = localPlayerItem.mPlayerItem.mId;
                                    effects.add(tempUEI);
                                }
                            }
                        }// end else
                    }// end proc check
                }// end skill loop
            }// end lpi.mPlayerItem null check
        }// end shortcut loop

        // sort all skill effects by priority, then type, then id
        Collections.sort(effects, new Comparator<UnitSkillEffect>() {
            public int compare(UnitSkillEffect o1, UnitSkillEffect o2) {
                return compareEffects(o1,o2);
            }
            // Effects are ordered by ascending priority, then lexicographically by skill type,
            // then by ascending skill id. Subtraction is used for the numeric keys, so those
            // values are assumed small enough not to overflow. getAttackDamage applies the effects
            // in this order.
            public int compareEffects(UnitSkillEffect o1, UnitSkillEffect o2) {
                int order = 0;
                if (o1.mUnitSkill.mPriority == o2.mUnitSkill.mPriority) {
                    if ((order = o1.mUnitSkill.mType.compareTo(o2.mUnitSkill.mType)) == 0) {
                        order = o1.mUnitSkill.mId - o2.mUnitSkill.mId;
                    }
                } else {
                    order = o1.mUnitSkill.mPriority - o2.mUnitSkill.mPriority;
                }
                return order;

            }
        });
        return effects;
    }

    /**
     * A plain sum of each selected unit's own attack, with no faction, building or skill bonuses
     * applied.
     */
    public int getAttack() {
        int attack = 0;
        List<LocalPlayerItem> selectedPlayerItems = this.getSelectedPlayerItems();
        for (LocalPlayerItem localPlayerItem : selectedPlayerItems) {
            attack += localPlayerItem.getAttack();
        }
        return attack;
    }

    /**
     * For each selected unit, unitBonus collects the extra points from bonuses evaluated on the
     * unit's attack, and the skill effects aimed at it then change actualAttack. For example, base
     * 100 with a strongest-unit bonus giving 110 (+10), a building bonus giving 105 (+5) and one
     * 20% skill (120) adds 120+15=135 to the actual total and 100 to the base total.
     */
    public ParamsMap getAttackDamage(List<UnitSkillEffect> unitSkillEffects, MapObject mapObject) {
        int totalActualAttack = 0, totalBaseAttack = 0;
        for (LocalPlayerItem lpi : this.getSelectedPlayerItems()) {
            int actualAttack = lpi.getAttack();
            int unitBonus = 0;

            // Strongest Unit
            LocalPlayerItem strongestByFactionLPI = this.playerData.strongestUnitsByFaction.get(lpi.mItem.mType);
            // The comparison uses the catalog item id, so every party member sharing the leader's
            // item type gets the strongest-unit bonus, not just the leader instance.
            if (strongestByFactionLPI != null && strongestByFactionLPI.mItem.mId == lpi.mItem.mId) {
                unitBonus += (int)applyBonus(LocalPlayerBonusMap.STRONGEST_UNIT_ATKDEF_INCREASE, lpi.mItem.mType, null, null, actualAttack)
                        - actualAttack;
            }

            // Most enhanced unit of the faction
            LocalPlayerItem maxLevelUnit = this.playerData.mostEnhancedUnitsByFaction.get(lpi.mItem.mType);
            // This works like the strongest-unit check, but against the most enhanced unit of the
            // faction. The building bonus after it is likewise measured on the unit's unskilled
            // attack.
            if (maxLevelUnit != null && maxLevelUnit.mItem.mId == lpi.mItem.mId) {
                unitBonus += (int)applyBonus(LocalPlayerBonusMap.ATKDEF_MAXLEVEL_UNITS_INCREASE, lpi.mItem.mType, null, null, actualAttack)
                        - actualAttack;
            }

            // building bonus
            unitBonus += (int)applyBuildingBonus(LocalPlayerBonusMap.UNIT_ATTACK, actualAttack) - actualAttack;

            // Only effects whose destination is this unit count. The skill-damage bonus is
            // measured on actualAttack before this skill's amount is applied, so earlier skills
            // raise later bonuses.
            for (UnitSkillEffect uei : unitSkillEffects) {
                if (uei.mDestPlayerItemId == lpi.mPlayerItem.mId) {
                    // effective attack.

                    // apply skill bonus to an attack
                    unitBonus += (int)applyBonus(LocalPlayerBonusMap.SKILLS_DMG_INCREASE, null, uei.mUnitSkill.mType, null, actualAttack) - actualAttack;
                    
                    // A percent skill scales the running value. For example, 100 with mAmount 20
                    // gives (int)(100*1.2)=120. A flat skill adds mAmount.
                    if (uei.mUnitSkill.mIsPercent) {
                        actualAttack = (int) (actualAttack * (1.0f + (uei.mUnitSkill.mAmount * .01f)));
                    } else {
                        actualAttack += uei.mUnitSkill.mAmount;
                    }
                }
            }
            
            // The base total ignores every bonus and skill, so the "buff" reported below is the
            // full difference.
            totalBaseAttack += lpi.getAttack();
            totalActualAttack += (actualAttack + unitBonus);            
        }
        // The bonus applied to 100, minus 100, gives the percent chance, and nextInt(99) gives
        // 0..98. For example, a bonus yielding 115 means rolls 0..14 succeed. On success,
        // applyPvEBonus is called only to record floating text on mapObject, its result is
        // discarded, and half the base total (integer division) is added. mapObject is
        // dereferenced only on success.
        if( new Random().nextInt(99) < this.applyBonus( LocalPlayerBonusMap.DOUBLE_ATK_FOR_HALF_DMG, null, null, null,100) - 100f ) {
            this.applyPvEBonus(LocalPlayerBonusMap.DOUBLE_ATK_FOR_HALF_DMG, null, null, null, 100, mapObject.getBonusFloatingText());
            totalActualAttack += (totalBaseAttack / 2);
        }
        ParamsMap params = new ParamsMap();
        params.put("player_actual_attack", totalActualAttack);
        params.put("player_base_attack", totalBaseAttack);
        // The debuff figure is reported as 0, and the buff figure is the whole gap between the
        // actual and base totals.
        params.put("player_actual_debuff_attack", 0);
        params.put("player_actual_buff_attack", totalActualAttack-totalBaseAttack);
        return params;
    }

    public int getAvailableVipInvites() {
        return this.player.mAvailableVipInvites;
    }

    public int getAvatarId() {
        return this.player.mPlayerAvatarId;
    }

    /**
     * Only the selected party is searched, so the result is null when the avatar unit is not
     * selected. Each selected id must resolve to a stored item.
     */
    public String getAvatarBaseCacheKey() {
        for (LocalPlayerItem item : this.getSelectedPlayerItems()) {
            if (item.mPlayerItem.mId == this.player.mPlayerAvatarId) {
                return item.mItem.mBaseCacheKey;
            }
        }
        return null;
    }

    /**
     * Unlike getAvatarBaseCacheKey, selected ids without a stored item are skipped instead of
     * dereferenced.
     */
    public LocalPlayerItem getAvatar() {
        int avatarPlayerItemId = this.getAvatarId();
        for (int playerItemId : this.playerData.selectedPlayerItemIds) {
            LocalPlayerItem lpi = this.playerData.playerItems.get(playerItemId);
            if (lpi != null && lpi.mPlayerItem.mId == avatarPlayerItemId) {
                return lpi;
            }
        }
        return null;
    }

    /**
     * Takes the smallest of level*5, the clan size and 500. For example, level 30 with a clan of
     * 200 gives min(150, 200, 500)=150. Both inputs come from the snapshot, so pending level or
     * clan deltas are ignored.
     */
    public int getCappedClanSize() {
        return Math.min(Math.min(this.player.mLevel * 5, this.player.mClanSize), 500);
    }

    public int getCharacterClassId() {
        return this.player.mCharacterClassId;
    }

    /**
     * Unlike getCappedClanSize, this includes the pending clan delta.
     */
    public int getClanSize() {
        return this.player.mClanSize + this.playerDeltas.mMafia; // update with
                                                                 // respect to
                                                                 // delta
    }

    /**
     * A raw sum of each selected unit's defense, with no bonuses.
     */
    public int getDefense() {
        int defense = 0;
        List<LocalPlayerItem> selectedPlayerItems = this.getSelectedPlayerItems();
        for (LocalPlayerItem localPlayerItem : selectedPlayerItems) {
            int srcDefense = localPlayerItem.getDefense();
            defense += srcDefense;
        }
        return defense;
    }

    /**
     * The tick length is the bonus-adjusted regeneration seconds times 1000. A missing or future
     * lastEnergyUpdate is reset to now, so the elapsed time is never negative. Whole ticks times
     * the regeneration amount are added to the last server value, clamped to 0..max, and then the
     * pending delta is added unclamped. For example, with a 300000 ms tick, 950000 ms elapsed,
     * amount 1, last value 10, max 20 and delta -2: 3 ticks, 13, then 11.
     */
    public int getEnergy() {
        double energyTickDuration = this.applyBonus( LocalPlayerBonusMap.ENERGY_RECOVERY_INCREASE, null, null, null,
                RPGPlusApplication.gameModel().mSharedGameProperties.mEnergyRegenerationTimeSecs ) * 1000;
        Date now = new Date(RPGPlusApplication.time().inMillis());
        if (this.lastEnergyUpdate == null || this.lastEnergyUpdate.getTime() > now.getTime()) {
            this.lastEnergyUpdate = now;
        }
        long timeDiff = now.getTime() - this.lastEnergyUpdate.getTime();
        int realEnergy = (int) ((float) (int) Math.floor(timeDiff / energyTickDuration) * RPGPlusApplication.gameModel().mSharedGameProperties.mEnergyRegenerationAmount);
        int modifiedEnergy = Math.min(realEnergy + this.player.mLastUpdateEnergyValue, this.getMaxEnergy());
        modifiedEnergy = Math.max(modifiedEnergy, 0);
        // A null delta is logged and replaced so the addition below cannot throw.
        if (this.playerDeltas == null) {
            ServiceLogger.logSimpleMessage("Null LocalPlayerChanges", "getEnergy() - Local Player Deltas is null");
            this.playerDeltas = new LocalPlayerDelta();
        }
        // add changes that have been cached, but not written yet.
        return modifiedEnergy + this.playerDeltas.mEnergy;
    }

    /**
     * Same formula as the tick length inside getEnergy.
     */
    public double getEnergyTickDuration() {
        return this.applyBonus( LocalPlayerBonusMap.ENERGY_RECOVERY_INCREASE, null, null, null,
                RPGPlusApplication.gameModel().mSharedGameProperties.mEnergyRegenerationTimeSecs ) * 1000;
    }

    /**
     * Snapshot plus pending delta. getGold, getLevel, getMaxEnergy, getMaxStamina, getMoney,
     * getRespect and getSkillPoints follow the same pattern.
     */
    public int getExperience() {
        return this.player.mExperience + this.playerDeltas.mExperience;
    }

    /**
     * Returns -1 when the current level has no cached Level entry.
     */
    public long getExpIncrementCache() {
        return this.expIncrementCache;
    }

    public long getExpTotalCache() {
        return this.expTotalCache;
    }

    public String getFriendID() {
        return this.player.mInviteCode;
    }

    public int getGold() {
        return this.player.mHardCurrency + this.playerDeltas.mHardCurrency;
    }

    public int getGoldSpent() {
        return this.player.mHardCurrencySpent;
    }

    /**
     * Sums getHourlyIncome over all stored buildings. No buildings gives 0.
     */
    public long getHourlyIncome() {
        long totalIncome = 0;
        LocalPlayerBuilding lpb;
        Map<Integer, LocalPlayerBuilding> localPlayerBuildings = this.getPlayerBuildings();
        for (Integer integer : localPlayerBuildings.keySet()) {
            lpb = localPlayerBuildings.get(integer);
            totalIncome += lpb.getHourlyIncome();
        }
        return totalIncome;
    }

    public String getImageBaseCacheKey() {
        return this.player.mImageBaseCacheKey;
    }

    /**
     * Null when the snapshot holds no invite time. Otherwise the string is parsed by the
     * application's time service.
     */
    public Date getInviteVipTime() {
        return this.player.mInviteVipTime != null ? RPGPlusApplication.time().parseDate(this.player.mInviteVipTime) : null;
    }

    /**
     * Counts matching entries, including main-deck delta units. Each entry counts as 1 whatever
     * its mQuantity.
     */
    public int getItemQuantity(int itemId) {
        int totalQuantity = 0;
        for (LocalPlayerItem lpi : this.getPlayerItems()) {
            totalQuantity = lpi.mPlayerItem.mItemId == itemId ? totalQuantity + 1 : totalQuantity;
        }
        return totalQuantity;
    }

    public int getLevel() {
        return this.player.mLevel + this.playerDeltas.mLevel;
    }

    public Level getLevelInfo() {
        return this.levelInfos.get(this.getLevel());
    }

    /**
     * Only the current level and the next four cached levels are examined. The highest one whose
     * total experience is reached wins, because later matches overwrite earlier ones. For example,
     * 900+200=1100 experience against totals of 800, 1000 and 1500 returns the 1000 level. Null
     * means none qualified or none was cached.
     */
    public Level getLevelWithExtraExperience(int extraExperience) {
        int totalExperience = this.getExperience() + extraExperience;
        Level bestLevelGuess = null;
        for (int i = 0; i < 5; i++) {
            Level level = this.levelInfos.get(this.getLevel() + i);
            if (level != null && totalExperience >= level.mExperienceTotal) {
                bestLevelGuess = level;
            }
        }
        return bestLevelGuess;
    }

    public LocalPlayerItem getLocalPlayerItemById(int id) {
        return this.playerData.playerItems.get(id);
    }

    public int getMaxEnergy() {
        return this.player.mMaxEnergy + this.playerDeltas.mMaxEnergy;
    }

    public int getMaxStamina() {
        return this.player.mMaxStamina + this.playerDeltas.mMaxStamina;
    }

    public long getMoney() {
        return this.player.mSoftCurrency + this.playerDeltas.mSoftCurrency;
    }

    public int getMoneyPayout(MapObject mapObject) {        
        return mapObject.getMoneyPayout();
    }

    /**
     * Mutates and returns the list it is given, removing random elements until at most N remain. N
     * at or above the size leaves the list intact, and N of zero or less empties it.
     */
    public List<LocalPlayerItem> getNRandomUnits(List<LocalPlayerItem> targetSelected, int N) {

        while (targetSelected.size() > N) {
            targetSelected.remove(RPGPlusApplication.random().nextInt(targetSelected.size()));
        }
        return targetSelected;
    }

    public String getOutfitBaseCacheKey() {
        return this.player.mOutfitBaseCacheKey;
    }

    public int getPaidClanSize() {
        return this.player.mPaidClanSize;
    }

    public Player getPlayer() {
        return this.player;
    }

    /**
     * Returns a new list with the player bonuses followed by the building bonuses. When there is
     * no player map, or it holds no bonuses, only the building bonuses are returned.
     */
    public Collection<LocalPlayerBonus> getPlayerBonuses() {
        Collection<LocalPlayerBonus> playerBonuses = null;
        if (this.playerBonusMap != null) {
            playerBonuses = new ArrayList<LocalPlayerBonus>(this.playerBonusMap.getAllPlayerBonuses());
        }
        if (playerBonuses == null || playerBonuses.size() == 0) {
            playerBonuses = new ArrayList<LocalPlayerBonus>(this.buildingBonusMap.getAllPlayerBonuses());
        } else {
            for (LocalPlayerBonus localPlayerBonus : this.buildingBonusMap.getAllPlayerBonuses()) {
                playerBonuses.add(localPlayerBonus);
            }
        }
        return playerBonuses;
    }

    public Map<Integer, LocalPlayerBuilding> getPlayerBuildings() {
        return this.playerData.playerBuildings;
    }
    
    /**
     * Stored consumables are keyed by consumable id. Each consumable in the delta then gets a
     * fresh entry whose quantity is the stored quantity plus the delta. For example, stored 5 with
     * delta -2 gives 3. That fresh entry's PlayerInventory carries only the quantity. The stored
     * list is not modified, and entries with no delta are returned as the stored objects.
     */
    public List<LocalConsumable> getPlayerConsumables() {
        Map<Integer, LocalConsumable> consumables = new HashMap<Integer, LocalConsumable>();
        for (LocalConsumable lconsumable :  playerData.consumables) {
            consumables.put(lconsumable.getConsumable().mId, lconsumable);
        }
        for (Consumable consumable : playerDeltas.mInventoryConsumables.keySet()) {
            PlayerInventory inventory = new PlayerInventory();
            LocalConsumable localConsumable = new LocalConsumable(consumable, inventory);

            LocalConsumable inventoryConsumable = consumables.get(consumable.mId);
            Integer reduction = playerDeltas.mInventoryConsumables.get(consumable);
            if (inventoryConsumable != null && reduction != null) {
                inventory.mQuantity = inventoryConsumable.getPlayerInventory().mQuantity + reduction;
            } else if(reduction != null) {
                inventory.mQuantity = reduction;
            } else {
                inventory.mQuantity = 0;
            }
            consumables.put(consumable.mId, localConsumable);
        }
        List<LocalConsumable> consumableList = new ArrayList<LocalConsumable>(consumables.values());
        return consumableList;
    }
    
    public List<PlayerFreeMysteryGroup> getPlayerFreeMysteryGroups() {
       return this.playerData.freeMysteryGroups;
    }

    public String getPlayerID() {
        return this.player.mId;
    }

    /**
     * Buildings come first, then props, each already merged with its pending delta.
     */
    public List<LocalPlayerInventory> getPlayerInventoryBuildingsAndProps() {
        List<LocalPlayerInventory> returned = new ArrayList<LocalPlayerInventory>();
        returned.addAll(this.getPlayerInventoryBuildings());
        returned.addAll(this.getPlayerInventoryProps());
        return returned;
    }
    
    /**
     * Same merge as getPlayerConsumables, keyed by building id. Entries may come out with zero or
     * negative quantities, because nothing is filtered.
     */
    public List<LocalPlayerInventoryBuilding> getPlayerInventoryBuildings() {
        Map<Integer, LocalPlayerInventoryBuilding> localPlayerInventoryBuildings = new HashMap<Integer, LocalPlayerInventoryBuilding>();
        for (LocalPlayerInventoryBuilding localBuilding : this.playerData.inventoryBuildings) {
            localPlayerInventoryBuildings.put(localBuilding.getBuilding().mId, localBuilding);
        }
        for (Building building : playerDeltas.mInventoryBuildings.keySet()) {
            LocalPlayerInventoryBuilding localBuilding = new LocalPlayerInventoryBuilding(new PlayerInventory(), building);
            LocalPlayerInventoryBuilding inventoryBuilding = localPlayerInventoryBuildings
                    .get(building.mId);
            Integer reduction = playerDeltas.mInventoryBuildings.get(building);
            if (inventoryBuilding != null && reduction != null) {
                localBuilding.setQuantity(inventoryBuilding.getQuantity() + reduction);
            } else if(reduction != null) {
                localBuilding.setQuantity(reduction);
            } else {
                localBuilding.setQuantity(0);
            }
            localPlayerInventoryBuildings.put(building.mId, localBuilding);
        }
        List<LocalPlayerInventoryBuilding> buildingsList = new ArrayList<LocalPlayerInventoryBuilding>(
                localPlayerInventoryBuildings.values());
        return buildingsList;
    }

    /**
     * Only the stored list is affected. Pending deltas for the building still show up in
     * getPlayerInventoryBuildings.
     */
    public void removePlayerInventoryBuilding(int buildingId) {
        for (int index = 0; index < this.playerData.inventoryBuildings.size(); index++) {
            if (this.playerData.inventoryBuildings.get(index).getBuilding().mId == buildingId) {
                this.playerData.inventoryBuildings.remove(index);
            }
        }
    }

    /**
     * Same merge as getPlayerInventoryBuildings, keyed by prop id.
     */
    public List<LocalPlayerInventoryProp> getPlayerInventoryProps() {
        Map<Integer, LocalPlayerInventoryProp> localPlayerInventoryProps = new HashMap<Integer, LocalPlayerInventoryProp>();
        for (LocalPlayerInventoryProp localProp : this.playerData.inventoryProps) {
            localPlayerInventoryProps.put(localProp.getProp().mId, localProp);
        }
        for (Prop prop : this.playerDeltas.mInventoryProps.keySet()) {
            LocalPlayerInventoryProp localProp = new LocalPlayerInventoryProp(new PlayerInventory(), prop);
            LocalPlayerInventoryProp inventoryProp = localPlayerInventoryProps.get(prop.mId);
            Integer reduction = playerDeltas.mInventoryProps.get(prop);
            if (inventoryProp != null && reduction != null) {
                localProp.setQuantity(inventoryProp.getQuantity() + reduction);
            } else if(reduction != null) {
                localProp.setQuantity(reduction);
            } else {
                localProp.setQuantity(0);
            }
            localPlayerInventoryProps.put(prop.mId, localProp);
        }
        List<LocalPlayerInventoryProp> propList = new ArrayList<LocalPlayerInventoryProp>(localPlayerInventoryProps.values());
        return propList;
    }

    /**
     * Removes stored entries with the given prop id. Pending deltas are untouched.
     */
    public void removePlayerInventoryProp(int propId) {
        for (int index = 0; index < this.playerData.inventoryProps.size(); index++) {
            if (this.playerData.inventoryProps.get(index).getProp().mId == propId) {
                this.playerData.inventoryProps.remove(index);
            }
        }
    }
    
    /**
     * Starts from a copy of the stored crate map, keyed by mystery group id. Crates in the delta
     * then get a fresh entry carrying the stored quantity plus the delta.
     */
    public List<LocalPlayerInventoryCrate> getPlayerInventoryCrates() {
        Map<Integer, LocalPlayerInventoryCrate> localPlayerCratesInventory = new HashMap<Integer, LocalPlayerInventoryCrate>(this.playerData.inventoryCrates);
        
        for (LocalMysteryGroup crate : this.playerDeltas.mInventoryCrates.keySet()) {
            LocalPlayerInventoryCrate localCrate = new LocalPlayerInventoryCrate(new PlayerInventory(), crate);
            LocalPlayerInventoryCrate inventoryCrate = localPlayerCratesInventory.get(crate.getMysteryGroup().mId);
            Integer reduction = playerDeltas.mInventoryCrates.get(crate);
            if (inventoryCrate != null && reduction != null) {
                localCrate.setQuantity(inventoryCrate.getQuantity() + reduction);
            } else if(reduction != null) {
                localCrate.setQuantity(reduction);
            } else {
                localCrate.setQuantity(0);
            }
            localPlayerCratesInventory.put(crate.getMysteryGroup().mId, localCrate);
        }
        List<LocalPlayerInventoryCrate> localCrates = new ArrayList<LocalPlayerInventoryCrate>(localPlayerCratesInventory.values());
        return localCrates;
    }
    
    /**
     * Merges the stored inventory (not the reserve) with every inventory delta, activatable items
     * included, and returns the entry for the catalog item id, or null. A merged entry is a new
     * object. An unchanged one is the stored object.
     */
    @SuppressLint("UseSparseArrays")
    public LocalPlayerInventoryItem getPlayerInventoryItemById(int itemId) {
        Map<Integer, LocalPlayerInventoryItem> localPlayerInventoryItems = new HashMap<Integer, LocalPlayerInventoryItem>();
        for (LocalPlayerInventoryItem lii : this.playerData.inventoryItems.values()) {
            localPlayerInventoryItems.put(lii.getItem().mId, lii);
        }
        for (Item item : this.playerDeltas.mInventory.keySet()) {
            if (localPlayerInventoryItems.containsKey(item.mId)) {
                int currentQty = localPlayerInventoryItems.get(item.mId).getQuantity();
                LocalPlayerInventoryItem inventoryItem = new LocalPlayerInventoryItem(new PlayerInventory(), item);
                inventoryItem.setQuantity(currentQty + this.playerDeltas.mInventory.get(item));
                localPlayerInventoryItems.put(item.mId, inventoryItem);
            } else {
                LocalPlayerInventoryItem inventoryItem = new LocalPlayerInventoryItem(new PlayerInventory(), item);
                inventoryItem.setQuantity(this.playerDeltas.mInventory.get(item));
                localPlayerInventoryItems.put(item.mId, inventoryItem);
            }
        }
        LocalPlayerInventoryItem localItem = null;
        if (localPlayerInventoryItems.containsKey(itemId)) {
            localItem = localPlayerInventoryItems.get(itemId);
        }
        return localItem;
    }
    
    /**
     * Delta items that are activatable are skipped here because they belong to the reserve, which
     * getReservePlayerItems merges.
     */
    @SuppressLint("UseSparseArrays")
    public List<LocalPlayerInventoryItem> getPlayerInventoryItems() {
        Map<Integer, LocalPlayerInventoryItem> localPlayerInventoryItems = new HashMap<Integer, LocalPlayerInventoryItem>();
        for (LocalPlayerInventoryItem lii : this.playerData.inventoryItems.values()) {
            localPlayerInventoryItems.put(lii.getItem().mId, lii);
        }
        for (Item item : this.playerDeltas.mInventory.keySet()) {
            if (item.mIsActivatable == false) {
                if (localPlayerInventoryItems.containsKey(item.mId)) {
                    int currentQty = localPlayerInventoryItems.get(item.mId).getQuantity();
                    LocalPlayerInventoryItem inventoryItem = new LocalPlayerInventoryItem(new PlayerInventory(), item);
                    inventoryItem.setQuantity(currentQty + this.playerDeltas.mInventory.get(item));
                    localPlayerInventoryItems.put(item.mId, inventoryItem);
                } else {
                    LocalPlayerInventoryItem inventoryItem = new LocalPlayerInventoryItem(new PlayerInventory(), item);
                    inventoryItem.setQuantity(this.playerDeltas.mInventory.get(item));
                    localPlayerInventoryItems.put(item.mId, inventoryItem);
                }
            }
        }
        List<LocalPlayerInventoryItem> itemsList = new ArrayList<LocalPlayerInventoryItem>();
        itemsList.addAll(localPlayerInventoryItems.values());
        return itemsList;
    }

    /**
     * Returns the first matching entry found among the stored units and the main-deck delta, or
     * null.
     */
    public PlayerItem getPlayerItemFromPlayerItems(int itemId) {
        for (LocalPlayerItem lpi : this.getPlayerItems()) {
            if (lpi.mPlayerItem.mItemId == itemId) {
                return lpi.mPlayerItem;
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call from the stored units followed by the units added in the
     * main-deck delta.
     */
    public List<LocalPlayerItem> getPlayerItems() {
        List<LocalPlayerItem> returned = new ArrayList<LocalPlayerItem>();
        returned.addAll(this.playerData.playerItems.values());
        returned.addAll(this.playerDeltas.mMainDeck);
        return returned;
    }

    public List<LocalPlayerItem> getPlayerItemsWithoutLocalDelta() {
        List<LocalPlayerItem> returned = new ArrayList<LocalPlayerItem>();
        returned.addAll(this.playerData.playerItems.values());
        return returned;
    }

    public PlayerMysteryGroupSet getPlayerMysteryGroupSet(int id) {
        return this.playerData.mysteryGroupSets.get(id);
    }

    /**
     * Returns a copy, so the caller may change the list without affecting the stored sets.
     */
    public List<PlayerMysteryGroupSet> getPlayerMysteryGroupSets() {
        return new ArrayList<PlayerMysteryGroupSet>(this.playerData.mysteryGroupSets.values());
    }

    public Map<Integer, PlayerUnitSkill> getPlayerUnitSkills() {
        return this.playerData.playerUnitSkills;
    }

    public int getProtectedMoney() {
        return this.player.mProtectedSoftCurrency;
    }

    /**
     * One transfer record per stored unit, with its catalog id and quantity. Main-deck delta units
     * are not included.
     */
    public ArrayList<PvpItem> getPvpItems() {
        ArrayList<PvpItem> pvpItems = new ArrayList<PvpItem>();
        Collection<LocalPlayerItem> items = this.playerData.playerItems.values();
        PvpItem transferItem;
        for (LocalPlayerItem localPlayerItem : items) {
            transferItem = new PvpItem();
            transferItem.mItemId = localPlayerItem.mPlayerItem.mItemId;
            transferItem.mQuantity = localPlayerItem.mPlayerItem.mQuantity;
            pvpItems.add(transferItem);
        }
        return pvpItems;
    }

    public int getReferralCount() {
        return this.player.mNumReferrals;
    }

    /**
     * Stored reserve entries are keyed by catalog item id. Only activatable delta items are
     * merged, and a changed entry is replaced in the result by a new object, not in playerData.
     */
    @SuppressLint("UseSparseArrays")
    public List<LocalPlayerInventoryItem> getReservePlayerItems() {
        Map<Integer, LocalPlayerInventoryItem> localPlayerInventoryItems = new HashMap<Integer, LocalPlayerInventoryItem>();
        for (LocalPlayerInventoryItem lii : this.playerData.reserveItems.values()) {
            localPlayerInventoryItems.put(lii.getItem().mId, lii);
        }
        for (Item item : this.playerDeltas.mReserve.keySet()) {
            if (item.mIsActivatable) {
                if (localPlayerInventoryItems.containsKey(item.mId)) {
                    // The copy keeps the stored entry's ids, which deploying sends to the server.
                    PlayerInventory stored = localPlayerInventoryItems.get(item.mId).getPlayerInventory();
                    PlayerInventory playerInventory = new PlayerInventory();
                    playerInventory.mUniqueId = stored.mUniqueId;
                    playerInventory.mTypeId = stored.mTypeId;
                    playerInventory.mQuantity = stored.mQuantity + this.playerDeltas.mReserve.get(item);
                    localPlayerInventoryItems.put(item.mId, new LocalPlayerInventoryItem(playerInventory, item));
                } else {
                    PlayerInventory playerInventory = new PlayerInventory();
                    playerInventory.mQuantity = this.playerDeltas.mReserve.get(item);
                    LocalPlayerInventoryItem inventoryItem = new LocalPlayerInventoryItem(playerInventory, item);
                    localPlayerInventoryItems.put(item.mId, inventoryItem);
                }
            }
        }
        List<LocalPlayerInventoryItem> itemsList = new ArrayList<LocalPlayerInventoryItem>();
        itemsList.addAll(localPlayerInventoryItems.values());
        return itemsList;
    }

    /**
     * Adds up the merged reserve quantities, so pending reserve deltas are counted.
     */
    public int getReservePlayerItemsCount() {
        int quantity = 0;
        List<LocalPlayerInventoryItem> reserveItems = this.getReservePlayerItems();
        for (LocalPlayerInventoryItem item : reserveItems) {
            quantity += item.getQuantity();
        }
        return quantity;
    }

    public int getRespect() {
        return this.player.mFightCurrency + this.playerDeltas.mFightCurrency;
    }

    // methods for selected item group
    public ItemGroup getSelectedItemGroup() {
        return this.playerData.selectedItemGroup;
    }

    /**
     * Follows the id set's iteration order. An id with no stored item adds null to the list.
     */
    public List<LocalPlayerItem> getSelectedPlayerItems() {
        List<LocalPlayerItem> selectedPlayerItems = new ArrayList<LocalPlayerItem>();
        for (Integer integer : this.playerData.selectedPlayerItemIds) {
            selectedPlayerItems.add(this.playerData.playerItems.get(integer));
        }
        return selectedPlayerItems;
    }
    
    /**
     * @return Returns the maximum size of the selected Item Group's party.
     */
    public int getMaxPartySize() {
        int maxParty = 0;
        ItemGroup itemGroup = this.getSelectedItemGroup();
        // make sure a selected item group is set
        if (itemGroup != null) {
            maxParty = itemGroup.mCapacity;
        }
        return maxParty;
    }

    public Set<Integer> getSelectedPlayerItemsIdList() {
        return this.playerData.selectedPlayerItemIds;
    }

    /**
     * With deltas, the count includes units added in the main-deck delta. Without them, only
     * stored units are counted.
     */
    public int getTotalUnitsCount(boolean includeLocalPlayerDeltas) {
        if (includeLocalPlayerDeltas == true) {
            return this.getPlayerItems().size();
        }
        return this.playerData.playerItems.size();
    }

    public int getSelectedUnitsCount() {
        return this.playerData.selectedPlayerItemIds.size();
    }

    /**
     * The selected count comes from stored ids only, so including deltas raises just the total.
     */
    public int getUnselectedUnitsCount(boolean includeLocalPlayerDeltas) {
        return this.getTotalUnitsCount(includeLocalPlayerDeltas) - this.playerData.selectedPlayerItemIds.size();
    }

    public int getSkillPoints() {
        return this.player.mSkillPoints + this.playerDeltas.mSkillPoints;
    }

    /**
     * A null faction sums every tree, and a faction with no entry gives 0. A missing map also
     * gives 0.
     */
    public int getSkillPointsSpent(String skillFaction) {
        int skillPointsSpent = 0;
        if (this.player.mSkillPointsSpent != null) {
            if (skillFaction != null) {
                Integer spent = this.player.mSkillPointsSpent.get(skillFaction);
                if (spent != null) {
                    skillPointsSpent = spent;
                }
            } else {
                Set<String> keys = this.player.mSkillPointsSpent.keySet();
                for (String key : keys) {
                    Integer spent = this.player.mSkillPointsSpent.get(key);
                    skillPointsSpent += spent != null ? spent : 0;
                }
            }
        }
        return skillPointsSpent;
    }

    /**
     * Unlike the faction overload, this requires mSkillPointsSpent to be non-null.
     */
    public int getSkillPointsSpent() {
        int skillPointsSpent = 0;
        Collection<Integer> values = this.player.mSkillPointsSpent.values();
        for (Integer integer : values) {
            skillPointsSpent += integer != null ? integer : 0;
        }
        return skillPointsSpent;
    }

    /**
     * Same derivation as getEnergy. Here a future lastStaminaUpdate is kept, and the negative
     * difference is clamped to 0 instead. The delta is not null-checked here.
     */
    public int getStamina() {
        double staminaTickDuration = this.applyBonus(
                LocalPlayerBonusMap.STAMINA_RECOVERY_INCREASE,
                null,
                null,
                null,
                RPGPlusApplication.gameModel().mSharedGameProperties.mStaminaRegenerationTimeSecs ) * 1000;
        Date now = new Date(RPGPlusApplication.time().inMillis());
        if (this.lastStaminaUpdate == null) {
            this.lastStaminaUpdate = now;
        }
        long timeDiff = now.getTime() - this.lastStaminaUpdate.getTime();
        // protection against negative time diffs.
        if (timeDiff < 0) {
            timeDiff = 0;
        }

        // Only whole ticks count. For example, 950000 ms with a 300000 ms tick gives 3 ticks times
        // the regeneration amount.
        int realStamina = (int) ((float) (int) Math.floor(timeDiff / staminaTickDuration) * RPGPlusApplication.gameModel().mSharedGameProperties.mStaminaRegenerationAmount);
        int modifiedStamina = Math.min(realStamina + this.player.mLastUpdateStaminaValue, this.getMaxStamina());
        modifiedStamina = Math.max(modifiedStamina, 0);
        // add changes that have been cached, but not written yet.
        return modifiedStamina + this.playerDeltas.mStamina;
    }

    public double getStaminaTickDuration() {
        return this.applyBonus(
                LocalPlayerBonusMap.STAMINA_RECOVERY_INCREASE,
                null,
                null,
                null,
                RPGPlusApplication.gameModel().mSharedGameProperties.mStaminaRegenerationTimeSecs ) * 1000;
    }

    public int getStatEnemiesKilled() {
        return this.player.mStatEnemiesKilled;
    }

    public int getStatFightsLost() {
        return this.player.mStatFightsLost;
    }

    public int getStatFightsWon() {
        return this.player.mStatFightsWon;
    }

    public int getStreakCount() {
        return this.streakCount;
    }

    public Date getStreakTime() {
        return this.streakTime;
    }

    /**
     * Null when the party has no unit with positive attack, or when the strongest unit has no
     * catalog item.
     */
    public String getKeyOfStrongestUnitInParty() {
        LocalPlayerItem strongestUnitInParty = getStrongestUnitInParty();
        if (strongestUnitInParty != null && strongestUnitInParty.getItem() != null) {
            return strongestUnitInParty.getItem().mBaseCacheKey;
        }
        return null;
    }

    /**
     * A unit must beat the previous best strictly, starting from 0. Ties keep the first unit
     * found, and units with attack of 0 or less are never chosen.
     */
    public LocalPlayerItem getStrongestUnitInParty() {
        LocalPlayerItem strongestItem = null;
        int maxAttack = 0;
        for (Integer itemId : this.playerData.selectedPlayerItemIds) {
            LocalPlayerItem currentItem = this.playerData.playerItems.get(itemId);
            if (currentItem != null) {
                int currentAttack = currentItem.getAttack();
                if (currentAttack > maxAttack) {
                    maxAttack = currentAttack;
                    strongestItem = currentItem;
                }
            }
        }
        return strongestItem;
    }

    public String getUsername() {
        return this.player.mUsername;
    }

    /**
     * Counts include main-deck delta units. There must be a cached Level entry for the current
     * level.
     */
    public boolean isMainDeckFull() {
        return this.getPlayerItems().size() >= this.getLevelInfo().mMaxItems;
    }

    /**
     * Returns true if the main tutorial has been completed, false otherwise.
     *
     * @return Returns true if the main tutorial has been completed, false
     *         otherwise.
     */
    public boolean isMainTutorialComplete() {
        return this.player.mIsMainTutorialComplete;
    }

    /**
     * Unlike getMaxPartySize, this requires a selected item group to be set.
     */
    public boolean isPartyFull() {
        return this.playerData.selectedPlayerItemIds.size() >= this.playerData.selectedItemGroup.mCapacity;
    }
    
    public boolean isPlayerDeltasMainDeckEmpty() {
        return this.playerDeltas.mMainDeck.isEmpty();
    }

    public boolean isSelectItem(int playerItemId) {
        return this.playerData.selectedPlayerItemIds.contains(playerItemId);
    }

    /**
     * Returns the time left in the current tick, which equals tick minus (elapsed mod tick). For
     * example, with a 300000 ms tick and 950000 ms elapsed: 950000-300000-900000=-250000, abs
     * gives 250000 ms. lastEnergyUpdate must already be set, by updateLastUpdateTimes or
     * getEnergy.
     */
    public double millisUntilNextEnergyTick() {
        Date now = new Date(RPGPlusApplication.time().inMillis());
        double timeDiff = Math.max(0.0, (double) now.getTime() - this.lastEnergyUpdate.getTime());
        double energyRegenTime = RPGPlusApplication.gameModel().mSharedGameProperties.mEnergyRegenerationTimeSecs;
        double energyTickDuration = this.applyBonus( LocalPlayerBonusMap.ENERGY_RECOVERY_INCREASE,
                                    null, null, null, (float)energyRegenTime ) * 1000.0;

        return Math.abs(timeDiff - energyTickDuration - energyTickDuration * Math.floor(timeDiff / energyTickDuration));
    }

    /**
     * Same formula as millisUntilNextEnergyTick, but a missing lastStaminaUpdate is first set to
     * now, giving a full tick.
     */
    public double millisUntilNextStaminaTick() {
        Date now = new Date(RPGPlusApplication.time().inMillis());
        if (this.lastStaminaUpdate == null) {
            this.lastStaminaUpdate = now;
        }
        double timeDiff = Math.max(0.0, (double) now.getTime() - this.lastStaminaUpdate.getTime());
        double staminaRegenTime = RPGPlusApplication.gameModel().mSharedGameProperties.mStaminaRegenerationTimeSecs;
        double staminaTickDuration = this.applyBonus( LocalPlayerBonusMap.STAMINA_RECOVERY_INCREASE,
                                     null, null, null, (float)staminaRegenTime ) * 1000.0; 
        return Math.abs(timeDiff - staminaTickDuration - staminaTickDuration * Math.floor(timeDiff / staminaTickDuration));
    }

    /**
     * Computes value*multiplicative+additive, with missing modifiers acting as 1 and 0. For
     * example, 10 with modifiers 1.5 and 2 gives 17.
     */
    public float modifyValue(String key, int value) {
        float newValue = value;

        float additive = 0;
        Float additiveMod = this.modifiers.get(key + "_additive");
        if (additiveMod != null) {
            additive += additiveMod;
        }

        float multiplicative = 1;
        Float multMod = this.modifiers.get(key + "_multiplicative");
        if (multMod != null) {
            multiplicative *= multMod;
        }

        newValue *= multiplicative;
        newValue += additive;

        return newValue;
    }

    // Removes a player item from the players collection
    public void removePlayerItem(int playerItemId) {
        // The id stays in the selection if it was selected. getSelectedPlayerItems then yields
        // null for it.
        this.playerData.playerItems.remove(playerItemId);
    }

    public void removePlayerMysteryGroupSet(int mysteryGroupSetId) {
        this.playerData.mysteryGroupSets.remove(mysteryGroupSetId);
    }

    // Removes a player item from the selected list
    public void removeSelectedPlayerItem(int playerItemId) {
        // The leaders are recomputed so a removed unit stops receiving its faction leader bonuses.
        this.playerData.selectedPlayerItemIds.remove(playerItemId);
        this.updateAttackLeaders();
        this.updateEnhancementLeaders();
    }

    /**
     * Both maps are rebuilt from one list, split by the activatable flag: activatable items go to
     * the reserve and the rest to the inventory. A later entry with the same catalog id overwrites
     * an earlier one.
     */
    public void resetInventoryAndReserve(List<LocalPlayerInventoryItem> playerInventoryItems) {
        this.playerData.reserveItems.clear();
        this.playerData.inventoryItems.clear();
        for (LocalPlayerInventoryItem lii : playerInventoryItems) {
            if (lii.getItem().mIsActivatable == true) {
                this.playerData.reserveItems.put(lii.getItem().mId, (lii));
            } else {
                this.playerData.inventoryItems.put(lii.getItem().mId, (lii));
            }
        }
    }

    /**
     * Clears the stored buildings and then rebuilds the building bonus map from the new list only.
     */
    public void resetPlayerBuildings(List<LocalPlayerBuilding> localPlayerBuildings) {
        this.getPlayerBuildings().clear();
        this.updatePlayerBuildings(localPlayerBuildings);
    }

    /**
     * The selection is not touched. Selected ids whose unit is missing from the new list resolve
     * to null afterwards.
     */
    public void resetPlayerItems(List<LocalPlayerItem> playerItems) {
        this.playerData.playerItems.clear();
        // playerItems may be null
        if (playerItems != null) {
            for (LocalPlayerItem lpi : playerItems) {
                this.playerData.playerItems.put(lpi.mPlayerItem.mId, lpi);
            }
        }
    }

    /**
     * A null list leaves the selection as it was, and an empty list clears it. Each addition
     * recomputes the leaders, so the units must already be stored, for example through
     * resetPlayerItems.
     */
    public void resetSelectedPlayerItems(List<LocalPlayerItem> playerItems) {
        if (playerItems != null) {
            this.playerData.selectedPlayerItemIds.clear();
            for (LocalPlayerItem lpi : playerItems) {
                this.addSelectedPlayerItem(lpi.mPlayerItem.mId);
            }
        }
    }

    /**
     * Same as resetSelectedPlayerItems, with raw ids. Every id must already map to a stored unit.
     */
    public void resetSelectedPlayerItemsById(List<Integer> itemIds) {
        if (itemIds != null) {
            this.playerData.selectedPlayerItemIds.clear();
            for (Integer id : itemIds) {
                this.addSelectedPlayerItem(id);
            }
        }
    }

    public void setCharacterClassId(int characterClassId) {
        this.player.mCharacterClassId = characterClassId;
    }

    // Add or update a single inventory item
    public void setInventoryOrReserve(LocalPlayerInventoryItem lii) {
        // The activatable flag picks reserve or inventory. A quantity of zero or less removes the
        // entry, otherwise the item is stored under its catalog id.
        if (lii != null) {
            Map<Integer, LocalPlayerInventoryItem> invOrReserve;
            if (lii.getItem().mIsActivatable == true) {
                invOrReserve = this.playerData.reserveItems;
            } else {
                invOrReserve = this.playerData.inventoryItems;
            }
            if (lii.getPlayerInventory().mQuantity <= 0) {
                invOrReserve.remove(lii.getItem().mId);
            } else {
                invOrReserve.put(lii.getItem().mId, lii);
            }
        }
    }

    /**
     * Parses time strings from this.player, and update lastEnergyUpdate and lastStaminaUpdate with corresponding Date
     * objects.
     */
    private void updateLastUpdateTimes() {
        // The tick-timing methods read only these two fields, so they reset regeneration to the
        // snapshot's timestamps.
        this.lastEnergyUpdate = RPGPlusApplication.time().parseDate(this.player.mLastUpdateEnergyTime);
        this.lastStaminaUpdate = RPGPlusApplication.time().parseDate(this.player.mLastUpdateStaminaTime);
    }

    private void setPlayer(Player player) {
        this.player = player;
    }

    public void setPlayerConsumables(List<LocalConsumable> consumables) {
        this.playerData.consumables = consumables;
    }
    public void setPlayerFreeMysteryGroups(List<PlayerFreeMysteryGroup> playerFreeMysteryGroups) {
        this.playerData.freeMysteryGroups = playerFreeMysteryGroups;
    }
    public void setPlayerInventoryBuildings(List<LocalPlayerInventoryBuilding> playerInventoryBuildings) {
        this.playerData.inventoryBuildings = playerInventoryBuildings;
    }

    /**
     * Iterates a copy so that removal is allowed. The first stored entry whose building id matches
     * the new entry's type id is dropped, and the new entry is added only with a positive
     * quantity.
     */
    public void setPlayerInventoryBuildingsQty(LocalPlayerInventoryBuilding lpb) {
        List<LocalPlayerInventoryBuilding> inventory = new ArrayList<LocalPlayerInventoryBuilding>(
                this.playerData.inventoryBuildings);
        for (LocalPlayerInventoryBuilding inventoryBuilding : inventory) {
            if (inventoryBuilding.getBuilding().mId == lpb.getPlayerInventory().mTypeId) {
                this.playerData.inventoryBuildings.remove(inventoryBuilding);
                break;
            }
        }
        if (lpb.getPlayerInventory().mQuantity > 0) {
            this.playerData.inventoryBuildings.add(lpb);
        }
    }

    public void setPlayerInventoryProps(List<LocalPlayerInventoryProp> playerInventoryProps) {
        this.playerData.inventoryProps = playerInventoryProps;
    }
    
    /**
     * Same replace-or-drop rule as setPlayerInventoryBuildingsQty, for props.
     */
    public void setPlayerInventoryPropsQty(LocalPlayerInventoryProp lpp) {
        List<LocalPlayerInventoryProp> inventory = new ArrayList<LocalPlayerInventoryProp>(
                this.playerData.inventoryProps);
        for (LocalPlayerInventoryProp inventoryProp : inventory) {
            if (inventoryProp.getProp().mId == lpp.getPlayerInventory().mTypeId) {
                this.playerData.inventoryProps.remove(inventoryProp);
                break;
            }
        }
        if (lpp.getPlayerInventory().mQuantity > 0) {
            this.playerData.inventoryProps.add(lpp);
        }
    }
    /**
     * Same replace-or-drop rule, for consumables.
     */
    public void setPlayerInventoryConsumableQty(LocalConsumable lc) {
        List<LocalConsumable> inventory = new ArrayList<LocalConsumable>(this.playerData.consumables);
        for (LocalConsumable lconsume : inventory) {
            if (lconsume.getConsumable().mId == lc.getPlayerInventory().mTypeId) {
                this.playerData.consumables.remove(lconsume);
                break;
            }
        }
        if (lc.getPlayerInventory().mQuantity > 0) {
            this.playerData.consumables.add(lc);
        }
    }
    
    /**
     * Keyed by mystery group id. A quantity of zero or less removes the crate, otherwise it is
     * stored or replaced. Null is ignored.
     */
    private void updateInventoryCrate(LocalPlayerInventoryCrate lpic) {
        if (lpic != null) {
            if (lpic.getPlayerInventory().mQuantity <= 0) {
                this.playerData.inventoryCrates.remove(lpic.getLocalCrate().getMysteryGroup().mId);
            } else {
                this.playerData.inventoryCrates.put(lpic.getLocalCrate().getMysteryGroup().mId, lpic);
            }
        }
    }

    /**
     * Merges into the stored map without clearing it, so crates missing from the list keep their
     * old entries.
     */
    public void setPlayerInventoryCrates(List<LocalPlayerInventoryCrate> mLocalPlayerCratesInventory) {
        for (LocalPlayerInventoryCrate lpic : mLocalPlayerCratesInventory) {
            this.updateInventoryCrate(lpic);
        }
    }
    
    public void setPlayerItem(LocalPlayerItem lpi) {
        if (lpi != null) {
            this.playerData.playerItems.put(lpi.getPlayerItem().mId, lpi);
        }
    }

    /**
     * Clears and refills the sets keyed by set id. A null list would throw after the clear.
     */
    public void setPlayerMysteryGroupSets(List<PlayerMysteryGroupSet> playerMysteryGroupSets) {
        this.playerData.mysteryGroupSets.clear();
        for (PlayerMysteryGroupSet pmgs : playerMysteryGroupSets) {
            this.playerData.mysteryGroupSets.put(pmgs.mMysteryGroupSetId, pmgs);
        }
    }

    /**
     * Stores the given map itself. The list overload below then clears and fills that same map
     * object.
     */
    public void setPlayerUnitSkills(Map<Integer, PlayerUnitSkill> playerUnitSkills) {
        this.playerData.playerUnitSkills = playerUnitSkills;
    }

    // Stores the skills keyed by their unique id.
    public void setPlayerUnitSkills(List<PlayerUnitSkill> playerUnitSkillsList) {
        this.playerData.playerUnitSkills.clear();
        if (playerUnitSkillsList != null) {
            for (PlayerUnitSkill playerUnitSkill : playerUnitSkillsList) {
                this.playerData.playerUnitSkills.put(playerUnitSkill.mUniqueId, playerUnitSkill);
            }
        }
    }

    /**
     * Exposes Observable's protected setChanged. Observers still hear nothing until
     * notifyObservers runs.
     */
    public void setRefreshedFlag() {
        this.setChanged();
    }

    public void setSelectedItemGroup(ItemGroup selectedItemGroup) {
        this.playerData.selectedItemGroup = selectedItemGroup;
    }

    /***************************************************************************
     * Set the amount of skill points spent in a specified skill tree.
     *
     * @param skillFaction
     *            - the skill tree that the skill points were spent in
     * @param skillPointsSpent
     *            - the amount of skill points spent in the skill tree
     **************************************************************************/
    public void setSkillPointsSpent(String skillFaction, int skillPointsSpent) {
        if (this.player.mSkillPointsSpent == null) {
            this.player.mSkillPointsSpent = new HashMap<String, Integer>();
        }
        this.player.mSkillPointsSpent.put(skillFaction, skillPointsSpent);
    }

    /**
     * The count is stored even when parsing fails. A ParseException is printed and leaves
     * streakTime at its previous value. Once the parsed time is at or before now, the count is
     * truncated to a multiple of three: for example, 7 becomes 6 and 2 becomes 0.
     */
    public void setStreak(int streakCount, String streakTime) {
        this.streakCount = streakCount;
        if (streakTime != null) {
            try {
                this.streakTime = DateUtils.parseRFC3339Date(streakTime);
                // an expired streak falls back to the last completed block of three
                if (Long.valueOf(this.streakTime.getTime() - RPGPlusApplication.time().inMillis()) <= 0) {
                    this.streakCount = this.streakCount / 3 * 3;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Player item ids without a stored unit are skipped.
     */
    public void setUnitSkillsForLocalPlayerItem(Map<Integer, List<UnitSkill>> unitSkillsForItem) {
        for (Integer playerItemId : unitSkillsForItem.keySet()) {
            LocalPlayerItem playerItem = this.playerData.playerItems.get(playerItemId);
            if (playerItem != null) {
                playerItem.setUnitSkills(unitSkillsForItem.get(playerItemId));
            }
        }
    }

    public void setUsername(String username) {
        this.player.mUsername = username;
    }

    /**
     * Unlike addLocalPlayerChanges, this neither re-harvests defense buildings nor notifies
     * observers.
     */
    public synchronized void subtractLocalPlayerChanges(LocalPlayerDelta playerDelta) {
        this.playerDeltas.subtractLocalPlayerChanges(playerDelta);
        this.updateExperienceCache();
    }

    public void updateBuildingBonusMap() {
        // Rebuilds the bonus map from every stored building, dropping bonuses of buildings that
        // stopped enhancing.
        this.buildingBonusMap.clear();

        Map<Integer, LocalPlayerBuilding> lpbs = this.getPlayerBuildings();
        LocalPlayerBuilding lpb;
        for (Integer playerBuildingId : lpbs.keySet()) {
            lpb = lpbs.get(playerBuildingId);
            this.applyBuildingEnhancement(lpb);
        }
    }

    private void applyBuildingEnhancement(LocalPlayerBuilding lpb) {
        // Only a building that is enhancing, not under construction and above zero health adds a
        // bonus.
        if (lpb.isEnhancing() && !lpb.isConstructing() && lpb.mPlayerBuilding.mCurrentHealth > 0) {

            // The bonus type is built locally with id -1 and named by the building's enhancement
            // type, which is also its key in the map.
            BonusType bt = new BonusType(-1, lpb.mBuilding.mEnhancementType, lpb.mBuilding.mDescription, true, true, "", "", true);
            PlayerBonus pb = new PlayerBonus();
            pb.mAmount = lpb.mCurrentBuildingUpgradeValues.mEnhancementAdditive;
            pb.mIsIncrease = true;
            pb.mMultiplier = lpb.mCurrentBuildingUpgradeValues.mEnhancementMultiplicative;
            // A multiplier below 1 marks the bonus as a decrease. For example, 0.9 sets
            // mIsIncrease to false.
            if (pb.mMultiplier < 1) {
                pb.mIsIncrease = false;
            }

            LocalPlayerBonus lpbonus = new LocalPlayerBonus(bt, pb);

            this.buildingBonusMap.addBuildingBonus(lpb.mBuilding.mEnhancementType, lpbonus);
        }
    }

    public void updateFromPlayer(Player player) {
        // The old level includes the pending delta, while the new one is the bare snapshot level.
        // The experience cache is refreshed only when these differ.
        int oldLevel = this.getLevel();
        int newLevel = player.mLevel;

        // The player must be replaced before updateLastUpdateTimes, which parses the new
        // snapshot's energy and stamina times.
        this.setPlayer(player);
        this.updateLastUpdateTimes();

        // Only update experience if level changed
        if (oldLevel != newLevel) {
            this.updateExperienceCache();
        }

        this.updateStats();

        // The flag is set so that the following notifyObservers call actually reaches observers.
        this.setChanged();
        this.notifyObservers(null);
    }

    /**
     * Merges into the cache, replacing entries with the same level number. The experience cache is
     * not recomputed here.
     */
    public void updateLevelCache(List<Level> levels) {
        for (Level level : levels) {
            this.levelInfos.put(level.mLevel, level);
        }
    }

    /**
     * A unit's faction is matched case-insensitively and compared by enhancement level, starting
     * at 0. Only a strictly higher level wins, so unenhanced units never lead and ties keep the
     * first unit found. The leader is stored under the unit's own type string, which
     * getAttackDamage uses for its lookup.
     */
    private void updateEnhancementLeaders() {
        Map<String, Integer> strongestCardsByFaction = new HashMap<String, Integer>();
        strongestCardsByFaction.put(this.allianceType, 0);
        strongestCardsByFaction.put(this.hordeType, 0);
        strongestCardsByFaction.put(this.legionType, 0);
        this.playerData.mostEnhancedUnitsByFaction.clear();

        for (Integer playerItemId : this.playerData.selectedPlayerItemIds) {
            LocalPlayerItem localPlayerItem = this.playerData.playerItems.get(playerItemId);

            String itemType = localPlayerItem.mItem.mType;
            if (itemType.equalsIgnoreCase(this.allianceType) || itemType.equalsIgnoreCase(this.hordeType)
                    || itemType.equalsIgnoreCase(this.legionType)) {
                String factionKey = itemType.toLowerCase(Locale.US);
                if (localPlayerItem.mPlayerItem.mEnhancementLevel > strongestCardsByFaction.get(factionKey)) {
                    strongestCardsByFaction.put(factionKey, localPlayerItem.mPlayerItem.mEnhancementLevel);
                    this.playerData.mostEnhancedUnitsByFaction.put(itemType, localPlayerItem);
                }
            }
        }
    }

    /**
     * Stores the reference only. applyBonus consults it from the next call onwards.
     */
    public void updatePlayerBonusMap(LocalPlayerBonusMap lpbm) {
        this.playerBonusMap = lpbm;
    }

    public void updatePlayerBuildings(List<LocalPlayerBuilding> localPlayerBuildings) {
        // The bonus map is cleared, but only the listed buildings' enhancements are re-added.
        // Stored buildings absent from the list lose their bonus until updateBuildingBonusMap
        // runs.
        this.buildingBonusMap.clear();

        for (LocalPlayerBuilding lpb : localPlayerBuildings) {
            this.getPlayerBuildings().put(lpb.mPlayerBuilding.mId, lpb);
            this.applyBuildingEnhancement(lpb);
        }
    }

    public void updatePlayerMysteryGroupSet(PlayerMysteryGroupSet playerMysteryGroupSet) {
        this.playerData.mysteryGroupSets.put(playerMysteryGroupSet.mMysteryGroupSetId, playerMysteryGroupSet);
    }

    /***************************************************************************
     * Harvests the quantity of every defense building. Called when the player
     * is updated or local changes are added.
     **************************************************************************/

    public void updateStats() {
        Map<Integer, LocalPlayerBuilding> lpbs = this.getPlayerBuildings();
        LocalPlayerBuilding lpb;
        for (Integer playerBuildingId : lpbs.keySet()) {
            lpb = lpbs.get(playerBuildingId);
            if (lpb.isDefense()) {
                lpb.harvestQuantity();// called for the side effect
            }
        }
    }

    /**
     * Same leader selection as updateEnhancementLeaders, but by attack value. The result decides
     * which units get the strongest-unit bonus in getAttackDamage.
     */
    private void updateAttackLeaders() {
        Map<String, Integer> strongestCardsByFaction = new HashMap<String, Integer>();
        strongestCardsByFaction.put(this.allianceType, 0);
        strongestCardsByFaction.put(this.hordeType, 0);
        strongestCardsByFaction.put(this.legionType, 0);
        this.playerData.strongestUnitsByFaction.clear();

        for (Integer playerItemId : this.playerData.selectedPlayerItemIds) {
            LocalPlayerItem localPlayerItem = this.playerData.playerItems.get(playerItemId);
            String itemType = localPlayerItem.mItem.mType;
            if (itemType.equalsIgnoreCase(this.allianceType) || itemType.equalsIgnoreCase(this.hordeType)
                    || itemType.equalsIgnoreCase(this.legionType)) {
                String factionKey = itemType.toLowerCase(Locale.US);
                if (localPlayerItem.getAttack() > strongestCardsByFaction.get(factionKey)) {
                    strongestCardsByFaction.put(factionKey, localPlayerItem.getAttack());
                    this.playerData.strongestUnitsByFaction.put(itemType, localPlayerItem);
                }
            }
        }
    }
    
    // Returns the magic academy building, or null if there is none
    public LocalPlayerBuilding getMagicAcademy() {
        // Returns the first match in the map's iteration order.
        Map<Integer, LocalPlayerBuilding> lpbs = this.getPlayerBuildings();
        LocalPlayerBuilding lpb;
        for (Integer playerBuildingId : lpbs.keySet()) {
            lpb = lpbs.get(playerBuildingId);
            if (lpb.isMagicAcademy()) {
                return lpb;
            }
        }
        
        return null;
    }
        
    /**
     * Returns the first building that reports being a castle, or null.
     */
    public LocalPlayerBuilding getCastle() {
        Map<Integer, LocalPlayerBuilding> lpbs = this.getPlayerBuildings();
        LocalPlayerBuilding lpb;
        for (Integer playerBuildingId : lpbs.keySet()) {
            lpb = lpbs.get(playerBuildingId);
            if (lpb.isCastle()) {
                return lpb;
            }
        }
        
        return null;
    }
    
}
