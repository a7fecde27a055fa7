/*
 * Models one quest goal, either individual or guild, holding its texts, requirements, rewards,
 * restart costs and click state. A goal is built from a completed-goal record by a constructor, or
 * filled from an active-goal record by updateFromActiveGoal, which looks up each requirement's and
 * reward's target in the database. Game events move requirement counters forward in place: jobs,
 * received items, collects, level changes and referrals. onJobPerformed and onItemReceived then
 * call updateProgress, which works out completion again and tells controller observers through a
 * GoalContainer. Static helpers read the game model's goal list to match goal names and to put
 * goal icons on map objects.
 */
package jp.talveren.rpgplus.models.goal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.json.ClientActiveGoal;
import jp.talveren.rpgplus.data.json.CompletedGoal;
import jp.talveren.rpgplus.data.json.GoalRequirement;
import jp.talveren.rpgplus.data.json.PlayerBuilding;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.data.json.goals.ClientActiveGuildGoal;
import jp.talveren.rpgplus.data.json.goals.CompletedGuildGoal;
import jp.talveren.rpgplus.dialogs.goals.GoalContainer;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.displays.MapAreaBuilding;
import jp.talveren.rpgplus.displays.MapObject;
import jp.talveren.rpgplus.displays.MapPlayerBuilding;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerDelta;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.communication.PlayerSyncCommand;

/**
 * Fields are public and callers read and change them directly; requirement objects are changed in
 * place, so every holder of a LocalGoalRequirement sees the new counters.
 */
public class Goal implements Serializable {

    public String mFemaleCompletionText;
    /**
     * updateGoalArrows skips a goal only when both this flag and mIsComplete are true; the
     * completed-goal constructors set it false.
     */
    public boolean mIsCompleteShown = false;
    public String mIcon;
    public int mGoalId;
    public String mName;
    public String mCompletionText;
    public String mCharacterIcon;
    /**
     * Click flag for individual goals, read by getIsClicked together with the guild list.
     */
    private boolean individualClicked;
    public int mOrder;
    public String mBodyText;
    /**
     * updateFromActiveGoal replaces the whole list. With an empty list every all-requirements loop
     * finds nothing incomplete, so completion checks, isAsyncGoal and isPvpGoal all answer true.
     */
    public ArrayList<LocalGoalRequirement> mRequirements = new ArrayList<LocalGoalRequirement>();
    public int mGoalChainId;
    /**
     * Stays null until a constructor or updateFromActiveGoal assigns it; getReward iterates it
     * directly.
     */
    public List<LocalGoalReward> mRewards;
    public boolean mIsComplete;
    public int mDurationHours;
    public String mStartDate;
    public String mExpirationText;
    public String mFemaleExpirationText;
    /**
     * The three restart costs come from the soft, hard and fight currency costs of the active
     * record; isRestartable reads them.
     */
    public int mRestartMoneyCost;
    public int mRestartGoldCost;
    public int mRestartRespectCost;
    public boolean mIsExpired;
    /**
     * Set true by the progress methods and read by updateProgress. Only onJobPerformed resets it
     * to false first; onItemReceived and willCollectCompleteGoal only ever set it true.
     */
    public boolean mHasMadeProgress;
    /**
     * Player ids that have clicked a guild goal; it stays null for goals built by the no-argument
     * or CompletedGoal paths.
     */
    private List<String> guildClickedPlayerIds;
    /**
     * The two values of mGoalKind, passed on to showGoalIcon and used as the kind key in getGoal
     * lookups.
     */
    public static final String KIND_GUILD = "guild";
    public static final String KIND_INDIVIDUAL = "individual";
    public String mGoalKind;


    /**
     * True when any goal in the game model has a name equal to any of the given strings, ignoring
     * case; for example {"defeat the dragon"} matches a goal named "Defeat the Dragon". The break
     * leaves only the inner loop, but once matched is true it stays true.
     */
    public static boolean hasQuest(String quests[]) {
        boolean matched = false;
        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            for (String s : quests) {
                if (goal.mName.equalsIgnoreCase(s)) {
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }
 
    /** Shows goal icons on the map objects that the requirements of the current goals point at */
    public static void updateGoalArrows() {

        /* Clear independent map objects images */
        if (RPGPlusApplication.mapModel().isHometown()) {
            for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
                if (object instanceof MapPlayerBuilding) {
                    object.hideGoalIcon();
                }
            }
        }

        // Without a current area the id is -1, so the area step below matches only requirements
        // whose area id is -1.
        Area area = RPGPlusApplication.mapModel().getArea();
        int area_id = area == null ? -1 : area.mId;

        /* Clear all objects of any current goal images */
        for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
            object.hideGoalIcon();
        }

        for (Goal goal : RPGPlusApplication.gameModel().getAllGoals()) {
            // getIsClicked reads both the individual click flag and the guild list, so guild goals
            // clicked by the active player also show icons.
            if ((goal.mIsComplete && goal.mIsCompleteShown) || !goal.getIsClicked()) {
                continue;
            }

            for (LocalGoalRequirement local_requirement : goal.mRequirements) {
                if (local_requirement.mGoalRequirement.mIsCompleted) {
                    continue;
                }

                String type = local_requirement.mGoalRequirement.mType;

                /* Show hometown images */
                if (("upgrade".equals(type) || "collect".equals(type)) && RPGPlusApplication.mapModel().isHometown()) {
                    for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
                        if (object instanceof MapPlayerBuilding) {
                            MapPlayerBuilding building_object = (MapPlayerBuilding) object;
                            if (local_requirement.mGoalRequirement.mTargetId == building_object.mPlayerBuilding.mBuilding.mId &&
                                !local_requirement.mGoalRequirement.mIsCompleted) {

                                building_object.showGoalIcon(goal.mGoalKind);
                            }
                        }
                    }
                }

                /* Show Area Goal images */
                if (local_requirement.mGoalRequirement.mAreaId != area_id) {
                    continue;
                }

                // Enemies are matched by type id against the requirement's target, so each enemy
                // of that type gets the icon.
                if ("killenemy".equals(type)) {
                    for (EnemyDisplay character : RPGPlusApplication.mapModel().mCharacters) {
                        if (character.getTypeId() == local_requirement.mGoalRequirement.mTargetId) {
                            character.showGoalIcon(goal.mGoalKind);
                        }
                    }
                } else if ("killbuilding".equals(type)) {
                    for (MapObject object : RPGPlusApplication.mapModel().mAllObjects) {
                        if (object instanceof MapAreaBuilding) {
                            MapAreaBuilding building_object = (MapAreaBuilding) object;
                            if (building_object.mBuildingId.intValue() == local_requirement.mGoalRequirement.mTargetId) {
                                building_object.showGoalIcon(goal.mGoalKind);
                            }
                        }
                    }
                } else if ("killguildareaboss".equals(type)) {
                    for (EnemyDisplay character : RPGPlusApplication.mapModel().mCharacters) {
                        PlayerEnemyModel nme = character.mEnemyModel;
                        // isBoss is tested first, and the && stops before guildEnemyModel is read
                        // for enemies that are not bosses.
                        if (nme.isBoss() && nme.guildEnemyModel.guildAreaBoss.mBossId == local_requirement.mGoalRequirement.mTargetId) {
                            character.showGoalIcon(goal.mGoalKind);
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty for updateGoal, which fills the new goal through update.
     */
    public Goal() {
    }

    /**
     * Builds an already completed individual goal. mIsCompleteShown is false, so updateGoalArrows
     * still considers it. Restart costs, duration and start date keep their defaults, and the
     * given lists are stored as they are.
     */
    public Goal(CompletedGoal copy, ArrayList<LocalGoalRequirement> requirements, List<LocalGoalReward> rewards) {
        mIcon = copy.mIcon;
        mGoalId = copy.mGoalId;
        mName = copy.mName;
        mCompletionText = copy.mCompletionText;
        mFemaleCompletionText = copy.mFemaleCompletionText;
        mCharacterIcon = copy.mCharacterIcon;
        individualClicked = copy.mIsClicked;
        mOrder = copy.mOrder;
        mBodyText = copy.mBodyText;
        mRequirements = requirements;
        mGoalChainId = copy.mGoalChainId;
        mRewards = rewards;
        mIsComplete = true;
        mIsCompleteShown = false;
        mGoalKind = KIND_INDIVIDUAL;
    }

    /**
     * Same as the CompletedGoal constructor but for guild goals: the click state is the list of
     * player ids, and the kind is KIND_GUILD.
     */
    public Goal(CompletedGuildGoal copy, ArrayList<LocalGoalRequirement> requirements, List<LocalGoalReward> rewards) {
        mIcon = copy.mIcon;
        mGoalId = copy.mGoalId;
        mName = copy.mName;
        mCompletionText = copy.mCompletionText;
        mFemaleCompletionText = copy.mFemaleCompletionText;
        mCharacterIcon = copy.mCharacterIcon;
        guildClickedPlayerIds = copy.mIsClicked;
        mOrder = copy.mOrder;
        mBodyText = copy.mBodyText;
        mRequirements = requirements;
        mGoalChainId = copy.mGoalChainId;
        mRewards = rewards;
        mIsComplete = true;
        mIsCompleteShown = false;
        mGoalKind = KIND_GUILD;
    }

    /** Marks this goal and all of its requirements as completed. */
    public void completeGoal() {
        mIsComplete = true;
        for (LocalGoalRequirement rq : mRequirements) {
            rq.mGoalRequirement.mIsCompleted = true;
        }
    }

    /** Whether or not the user can restart this goal. */
    public boolean isRestartable() {
        // True when any cost is nonzero; for example money 0, gold 5, respect 0 gives true.
        return !(mRestartMoneyCost == 0 && mRestartGoldCost == 0 && mRestartRespectCost == 0);
    }

    /**
     * Ors the individual flag with membership of the active player's id in the guild list. With id
     * "p1" and list ["p2","p1"] the result is true; a null list leaves only the individual flag.
     */
    public boolean getIsClicked() {
        boolean result = individualClicked;
        if (guildClickedPlayerIds != null) {
            String pid = RPGPlusApplication.gameModel().mActivePlayer.getPlayerID();
            for (String x : guildClickedPlayerIds) {
                if (pid.equals(x)) {
                    result |= true;
                }
            }
        }
        return result;
    }

    /**
     * The boolean overload sets the individual flag and the List overload replaces the guild id
     * list; each leaves the other state unchanged.
     */
    public void setIsClicked(boolean isClicked) {
        individualClicked = isClicked;
    }

    public void setIsClicked(List<String> isClicked) {
        guildClickedPlayerIds = isClicked;
    }

    /**
     * Needs an open database adapter because buildRequirements and getLocalGoalRewards read rows;
     * update runs it on a background task. It clears the complete and expired flags and leaves
     * mIcon and mOrder unchanged.
     */
    public void updateFromActiveGoal(DatabaseAdapter databaseAdapter, ClientActiveGuildGoal copy, boolean fullReload) {
        mName = copy.mName;
        mGoalId = copy.mGoalId;
        mBodyText = copy.mBodyText;
        mCompletionText = copy.mCompletionText;
        mFemaleCompletionText = copy.mFemaleCompletionText;
        mCharacterIcon = copy.mCharacterIcon;
        guildClickedPlayerIds = copy.mIsClicked;
        mGoalChainId = copy.mGoalChainId;
        mStartDate = copy.mStartDate;
        mDurationHours = copy.mDurationHours;
        mRestartGoldCost = copy.mRestartHardCurrencyCost;
        mRestartMoneyCost = copy.mRestartSoftCurrencyCost;
        mRestartRespectCost = copy.mRestartFightCurrencyCost;
        mIsComplete = false;
        mIsExpired = false;
        mGoalKind = KIND_GUILD;

        // New requirement objects replace the old ones, so counters now come only from the record,
        // not from progress counted locally before.
        mRequirements = buildRequirements(databaseAdapter, copy.mRequirements);
        mRewards = LocalGoalReward.getLocalGoalRewards(databaseAdapter, copy.mRewards);
    }

    /**
     * Individual counterpart of the guild overload: the click state comes from a boolean and the
     * kind becomes KIND_INDIVIDUAL.
     */
    public void updateFromActiveGoal(DatabaseAdapter databaseAdapter, ClientActiveGoal copy, boolean fullReload) {
        mName = copy.mName;
        mGoalId = copy.mGoalId;
        mBodyText = copy.mBodyText;
        mCompletionText = copy.mCompletionText;
        mFemaleCompletionText = copy.mFemaleCompletionText;
        mCharacterIcon = copy.mCharacterIcon;
        individualClicked = copy.mIsClicked;
        mGoalChainId = copy.mGoalChainId;
        mStartDate = copy.mStartDate;
        mDurationHours = copy.mDurationHours;
        mRestartGoldCost = copy.mRestartHardCurrencyCost;
        mRestartMoneyCost = copy.mRestartSoftCurrencyCost;
        mRestartRespectCost = copy.mRestartFightCurrencyCost;
        mIsComplete = false;
        mIsExpired = false;
        mGoalKind = KIND_INDIVIDUAL;

        mRequirements = buildRequirements(databaseAdapter, copy.mRequirements);
        mRewards = LocalGoalReward.getLocalGoalRewards(databaseAdapter, copy.mRewards);
    }

    /**
     * Stores a restarted goal from a command answer when the model does not hold it yet, so that
     * it is unlocked as an active goal. A goal that the model holds is brought up to date through
     * update.
     */
    public static void updateGoal(DatabaseAgent database, LocalGoal goal) {
        // The cast throws ClassCastException unless the runtime object is a ClientActiveGoal; only
        // the individual kind is looked up.
        final ClientActiveGoal activeGoal = (ClientActiveGoal) goal;
        if (RPGPlusApplication.gameModel().getGoal(activeGoal.mGoalId, KIND_INDIVIDUAL) == null) {
            new Goal().update(database, goal);
        }
    }

    /**
     * Takes the state of a restarted goal from a command answer. Requirements and rewards are read
     * from the database in the background; then the goal is stored in the model and observers
     * are told, with no goal container, which would announce the goal as complete.
     */
    public void update(DatabaseAgent database, LocalGoal goal) {
        // Same cast as in updateGoal; the task runs the database reads in doInBackground and the
        // model update in onPostExecute.
        final ClientActiveGoal activeGoal = (ClientActiveGoal) goal;
        database.new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                updateFromActiveGoal(adapter, activeGoal, false);
            }

            @Override
            protected void onPostExecute() {
                // putGoal is keyed by mGoalId, which only updateFromActiveGoal sets, so this must
                // run after the background step.
                RPGPlusApplication.gameModel().putGoal(Goal.this, mGoalId);
                RPGPlusApplication.controller().notifyObservers(null);
            }
        }.execute();
    }

    /**
     * Converts GoalRequirements to LocalGoalRequirements
     */
    private ArrayList<LocalGoalRequirement> buildRequirements(DatabaseAdapter dbAdapter, ArrayList<GoalRequirement> clientRequirements) {
        // Chooses the requirement subclass by type and loads the target row; for example killenemy
        // with target 12 becomes an EnemyGoalRequirement holding the row of enemy 12. Lookups may
        // give null, which later checks allow for. Any other type, such as collect or areamastery,
        // becomes a plain LocalGoalRequirement, so instanceof tests elsewhere fail for it.
        ArrayList<LocalGoalRequirement> localRequirements = new ArrayList<LocalGoalRequirement>();
        for (GoalRequirement cliReq : clientRequirements) {
            if ("buyitem".equals(cliReq.mType)) {
                Item item = RPGPlusApplication.database().getItem(dbAdapter, cliReq.mTargetId);
                localRequirements.add(new ItemGoalRequirement(cliReq, item));
            } else if ("killenemy".equals(cliReq.mType)) {
                Enemy enemy = RPGPlusApplication.database().getEnemy(dbAdapter, cliReq.mTargetId);
                localRequirements.add(new EnemyGoalRequirement(cliReq, enemy));
            } else if ("killbuilding".equals(cliReq.mType)) {
                Building building = RPGPlusApplication.database().getBuilding(dbAdapter, cliReq.mTargetId);
                localRequirements.add(new BuildingGoalRequirement(cliReq, building));
            } else {
                localRequirements.add(new LocalGoalRequirement(cliReq));
            }
        }
        return localRequirements;
    }

    /**
     * Return whether this goal still has an uncompleted area mastery requirement for the given area.
     */
    public boolean didCompleteAreaMasteryGoal(int area_id) {
        // Goals already complete always give false; for area 4, an incomplete areamastery
        // requirement with area id 4 gives true.
        if (!mIsComplete) {
            for (LocalGoalRequirement rq : mRequirements) {
                if (!rq.mGoalRequirement.mIsCompleted && "areamastery".equals(rq.mGoalRequirement.mType) && rq.mGoalRequirement.mAreaId == area_id) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Get the reward from the goal */
    public LocalPlayerDelta getReward() {
        // Scalar reward types assign rather than add, so when two experience rewards exist the
        // later quantity wins. Items, mystery groups, buildings and props are added once per
        // reward whatever the quantity, while a consumable with quantity 3 is added three times.
        // Each cast assumes the reward subclass matches its type string.
        int delta_experience = 0;
        int delta_money = 0;
        int delta_fight_cash = 0;
        int delta_mafia = 0;

        ArrayList<Item> delta_items = new ArrayList<Item>();
        ArrayList<LocalMysteryGroup> mystery_groups = new ArrayList<LocalMysteryGroup>();
        ArrayList<Consumable> consumables = new ArrayList<Consumable>();
        ArrayList<Building> buildings = new ArrayList<Building>();
        ArrayList<Prop> props = new ArrayList<Prop>();

        for (LocalGoalReward reward : mRewards) {
            if ("experience".equals(reward.goalReward.mType)) {
                delta_experience = reward.goalReward.mQuantity;
            } else if ("soft_currency".equals(reward.goalReward.mType)) {
                delta_money = reward.goalReward.mQuantity;
            } else if ("fight_currency".equals(reward.goalReward.mType)) {
                delta_fight_cash = reward.goalReward.mQuantity;
            } else if ("mafia".equals(reward.goalReward.mType)) {
                delta_mafia = reward.goalReward.mQuantity;
            } else if ("item".equals(reward.goalReward.mType)) {
                Item item = ((ItemGoalReward) reward).item;

                if (item != null) {
                    delta_items.add(item);
                }
            } else if ("mystery_group".equals(reward.goalReward.mType)) {
                LocalMysteryGroup group = ((MysteryGroupGoalReward) reward).mysteryGroup;

                if (group != null) {
                    mystery_groups.add(group);
                }
            } else if ("consumable".equals(reward.goalReward.mType)) {
                Consumable consumable = ((ConsumableGoalReward) reward).consumable;

                if (consumable != null) {
                    for (int i = 0; i < reward.goalReward.mQuantity; i++) {
                        consumables.add(consumable);
                    }
                }
            } else if ("building".equals(reward.goalReward.mType)) {
                Building building = ((BuildingGoalReward) reward).building;

                if (building != null) {
                    buildings.add(building);
                }
            } else if ("prop".equals(reward.goalReward.mType)) {
                Prop prop = ((PropGoalReward) reward).prop;

                if (prop != null) {
                    props.add(prop);
                }
            }
        }

        // Only the experience, mafia, money and fight-currency slots and the lists are filled;
        // every other numeric argument is zero.
        LocalPlayerDelta playerDelta = new LocalPlayerDelta(0, 0, 0, delta_experience, 0,
                0, 0, delta_mafia, delta_money, delta_fight_cash, 0, 0, delta_items, mystery_groups, buildings, props, consumables);

        return playerDelta;
    }

    /**
     * True when every requirement is of one of the async-capable requirement types.
     */
    public boolean isAsyncGoal() {
        // Fails at the first requirement outside the listed types; for example killenemy followed
        // by pvpfight returns false at pvpfight, and an empty list returns true.
        for (LocalGoalRequirement rq : mRequirements) {
            if (!("killbuilding".equals(rq.mGoalRequirement.mType) || "killenemy".equals(rq.mGoalRequirement.mType)
                  || "buyitem".equals(rq.mGoalRequirement.mType) || "attackstat".equals(rq.mGoalRequirement.mType)
                  || "defensestat".equals(rq.mGoalRequirement.mType) || "areamastery".equals(rq.mGoalRequirement.mType)
                  || "collect".equals(rq.mGoalRequirement.mType) || "level".equals(rq.mGoalRequirement.mType))) {
                return false;
            }
        }
        return true;
    }

    public boolean isTutorialIntroGoalDragon() {
        // Compares the name ignoring case, so any capitalisation of the title matches.
        return (mName.equalsIgnoreCase("Defeat the Dragon"));        
    }

    public boolean isTutorialDemonKing() {
        return (mName.equalsIgnoreCase("Defeat the Demon King"));        
    }

    /**
     * True when every requirement is a PvP requirement.
     */
    public boolean isPvpGoal() {
        // Same rule as isAsyncGoal with the PvP types: one requirement of another type gives
        // false, and an empty list gives true.
        for (LocalGoalRequirement rq : mRequirements) {
            if (!("pvpfight".equals(rq.mGoalRequirement.mType) || "pvprob".equals(rq.mGoalRequirement.mType) || "pvpwinlevel".equals(rq.mGoalRequirement.mType)
                  || "pvpwinmafia".equals(rq.mGoalRequirement.mType) || "pvpwinstreak".equals(rq.mGoalRequirement.mType) || "pvpwinstreakmafia"
                                                                                                                            .equals(rq.mGoalRequirement.mType))) {
                return false;
            }
        }
        return true;
    }

    /** Updates the progress of this goal.*/
    public void onJobPerformed(MapObject mapJob) {
        // Resets the flag so that updateProgress only reacts to progress from this job.
        mHasMadeProgress = false;
        for (LocalGoalRequirement localReq : mRequirements) {
            if ("killbuilding".equals(localReq.mGoalRequirement.mType) || "killenemy".equals(localReq.mGoalRequirement.mType)) {
                // Matches the job's type id exactly; a target id of 0 is not a wildcard here. The
                // counter is raised even on a requirement already completed, which then stays
                // completed.
                if (mapJob != null && mapJob.getTypeId() == localReq.mGoalRequirement.mTargetId) {
                    localReq.mGoalRequirement.mNumCompleted++;
                    // With 3 required and 2 counted, this job makes it 3, marks the requirement
                    // completed and removes the job's icons.
                    if (localReq.mGoalRequirement.mNumCompleted >= localReq.mGoalRequirement.mNumRequired) {
                        localReq.mGoalRequirement.mIsCompleted = true;
                    }
                    mHasMadeProgress = true;
                    
                    if (localReq.mGoalRequirement.mIsCompleted) {
                    	mapJob.removeIconImages();
                    }
                }
            } else if (mapJob != null && "areamastery".equals(localReq.mGoalRequirement.mType)) {
                if (localReq.mGoalRequirement.mAreaId == mapJob.getAreaId()) {
                    // Remove the requirement image from the job
                    mapJob.removeIconImages();
                }
            }
        }
        updateProgress();
    }

    /** Updates this goal's complete status based on its requirements */
    private void updateProgress() {
        // Completion is recomputed only after progress; otherwise an earlier mIsComplete value is
        // kept as it is.
        if (mHasMadeProgress) {
            boolean complete = true;

            /*
             * The goal is complete only when every requirement is completed.
             */
            for (LocalGoalRequirement localReq : mRequirements) {
                if (!localReq.mGoalRequirement.mIsCompleted) {
                    complete = false;
                    break;
                }
            }
            mIsComplete = complete;
        }

        // Any complete goal, including one completed before this call, notifies with itself and
        // creates a PlayerSyncCommand each time this runs.
        if (mIsComplete) {
            notifyGoalComplete();
            new PlayerSyncCommand();
           
        } else if (mHasMadeProgress) {
            // A progress-only container carries an arrow type but no goal, unlike the one from
            // notifyGoalComplete.
            GoalContainer gc = new GoalContainer();
            // drawable resource id of the progress arrow
            gc.mArrowType = 2130837511;
            RPGPlusApplication.controller().notifyObservers(gc);
        }
    }

    /**
     * Setting mGoal marks the container as a completion notice rather than a progress arrow.
     */
    private void notifyGoalComplete() {
        GoalContainer gc = new GoalContainer();
        gc.mGoal = this;
        RPGPlusApplication.controller().notifyObservers(gc);
    }

    @Override
    public String toString() {
        // Locale.US keeps %d digits the same whatever the device locale is.
        return String.format(Locale.US,
                             "[Goal icon=%s, goal_id=%d, name=%s, order=%d, body_text=%s]",
                             mIcon,
                             mGoalId,
                             mName,
                             mOrder,
                             mBodyText);
    }

    /** Will this collect action complete this goal. */
    public boolean willCollectCompleteGoal(PlayerBuilding _pb) {
        // It counts as well as answers: each matching collect requirement, or one whose target is
        // 0 and so matches any building, has its counter raised and sets the progress flag. It
        // returns false at the first incomplete requirement that is not a matching collect
        // reaching its required count, so later requirements are not raised. With 5 required, 4
        // counted and a matching building, the count becomes 5 and the loop goes on. mIsCompleted
        // and mIsComplete are not set here.
        if (!mIsComplete) {
            for (LocalGoalRequirement rq : mRequirements) {
                if (!rq.mGoalRequirement.mIsCompleted) {
                    if ("collect".equals(rq.mGoalRequirement.mType)) {
                        if (rq.mGoalRequirement.mTargetId == _pb.mBuildingId || rq.mGoalRequirement.mTargetId == 0) {
                            rq.mGoalRequirement.mNumCompleted++;
                            mHasMadeProgress = true;
                            if (rq.mGoalRequirement.mNumCompleted >= rq.mGoalRequirement.mNumRequired) {
                                continue;
                            }
                        }
                    }  
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** Called when the player receives an item. */
    public void onItemReceived(Item item, int quantity) {
        // Nothing happens for completed goals, a null item or a quantity below 1.
        if (!mIsComplete && item != null && quantity >= 1) {

            /*
             * Ensure user has a player item for this item.
             */
            ActivePlayer ap = RPGPlusApplication.gameModel().mActivePlayer;
            // Adds a zero-quantity player item for this item when the player has none, before
            // requirements are counted.
            PlayerItem lpi = ap.getPlayerItemFromPlayerItems(item.mId);
            if (lpi == null) {
                PlayerItem ap_item = new PlayerItem();
                ap_item.mItemId = item.mId;
                ap_item.mQuantity = 0;

                ap.getPlayerItems().add(new LocalPlayerItem(ap_item, item));
            }

            for (LocalGoalRequirement rq : mRequirements) {
                // Only buyitem requirements built as ItemGoalRequirement count, matched by item
                // id.
                if (!rq.mGoalRequirement.mIsCompleted && rq instanceof ItemGoalRequirement) {
                    if ("buyitem".equals(rq.mGoalRequirement.mType)) {
                        ItemGoalRequirement rqi = (ItemGoalRequirement) rq;
                        if (rqi.mItem != null && rqi.mItem.mId == item.mId) {

                            // Adds the full quantity; with 10 required and 7 counted, receiving 5
                            // gives 12, which completes the requirement.
                            rqi.mGoalRequirement.mNumCompleted += quantity;
                            if (rqi.mGoalRequirement.mNumCompleted >= rqi.mGoalRequirement.mNumRequired) {
                                rqi.mGoalRequirement.mIsCompleted = true;
                            }
                            mHasMadeProgress = true;
                        }
                    }
                }
            }
            // Runs even without a match; a progress flag still true from an earlier call makes
            // updateProgress recompute and notify.
            updateProgress();
        }
    }

    /**
     * Does this level updating cause the goal to be complete.
     * 
     * @param level
     *            the player's current level.
     */
    public void willLevelCompleteGoal(int level) {
        // Marks each incomplete level requirement whose required level is at or below the given
        // level; for example required 10 with level 12 completes it. complete stays true through
        // the first loop, so its test there always passes. It then recomputes mIsComplete without
        // notifying observers.
        boolean complete = true;
        if (!mIsComplete) {
            for (LocalGoalRequirement rq : mRequirements) {
                if (complete && !rq.mGoalRequirement.mIsCompleted && "level".equals(rq.mGoalRequirement.mType)) {
                    if (rq.mGoalRequirement.mNumRequired <= level) {
                        rq.mGoalRequirement.mIsCompleted = true;
                    }
                }
            }
            complete = true;
            for (LocalGoalRequirement rq : mRequirements) {
                if (!rq.mGoalRequirement.mIsCompleted) {
                    complete = false;
                    break;
                }
            }
            mIsComplete = complete;
        }
    }
    /** Does processing this referral completes this goal. */
    public void willReferalCompleteGoal() {
        // One call completes every incomplete referral requirement whatever its counts, then
        // recomputes mIsComplete the same way, without notifications.
        boolean complete = true;
        if (!mIsComplete) {
            for (LocalGoalRequirement rq : mRequirements) {
                if (complete && !rq.mGoalRequirement.mIsCompleted && "referral".equals(rq.mGoalRequirement.mType)) {
                    rq.mGoalRequirement.mIsCompleted = true;
                }
            }
            complete = true;
            for (LocalGoalRequirement rq : mRequirements) {
                if (!rq.mGoalRequirement.mIsCompleted) {
                    complete = false;
                    break;
                }
            }
            mIsComplete = complete;
        }
    }

    /**
     * Will this job completion complete this goal?
     * 
     * @param mapJob
     *            the job that was performed
     * @param areaMastery
     *            used to check whether the job completes the area mastery
     * @return true if every uncompleted requirement would be completed by this job
     */
    public boolean willJobCompleteGoal(MapObject mapJob, LocalAreaMastery areaMastery) {
        // Changes nothing; it predicts whether one more job finishes the goal. Every incomplete
        // requirement must be satisfied by this job, otherwise it returns false, and any other
        // incomplete type also gives false. mapJob is dereferenced for kill and areamastery
        // requirements, and areaMastery for an areamastery requirement in the job's area.
        if (!mIsComplete) {
            for (LocalGoalRequirement rq : mRequirements) {
                if (!rq.mGoalRequirement.mIsCompleted) {
                	String type = rq.mGoalRequirement.mType;
                    if ("killbuilding".equals(type) || "killenemy".equals(type) || "killguildareaboss".equals(type)) {
                        // Target 0 accepts any job in the same area; in area 2, with 4 of 5
                        // counted, 4 + 1 reaches 5, so the requirement passes.
                        if (rq.mGoalRequirement.mTargetId == 0) {
                            if (rq.mGoalRequirement.mAreaId == mapJob.getAreaId() && (rq.mGoalRequirement.mNumCompleted + 1) >= rq.mGoalRequirement.mNumRequired) {
                                continue;
                            }
                        } else {
                            boolean valid = false;
                            // Non-zero targets compare the loaded enemy or building id with the
                            // job's type id. A killguildareaboss requirement is built as a plain
                            // LocalGoalRequirement, so valid stays false for it.
                            if (rq instanceof EnemyGoalRequirement) {
                                Enemy enemy = ((EnemyGoalRequirement) rq).mEnemy;
                                valid = enemy != null && enemy.mId == mapJob.getTypeId();
                            } else if (rq instanceof BuildingGoalRequirement) {
                                Building building = ((BuildingGoalRequirement) rq).mBuilding;
                                valid = building != null && building.mId == mapJob.getTypeId();
                            }
                            if (valid && (rq.mGoalRequirement.mNumCompleted + 1) >= rq.mGoalRequirement.mNumRequired) {
                                continue;
                            }
                        }
                    } else if ("areamastery".equals(type)) {
                        // Area mastery defers to the mastery model when the requirement's area is
                        // the job's area.
                        if (rq.mGoalRequirement.mAreaId == mapJob.getAreaId()) {
                            if (areaMastery.willJobCompleteAreaMastery()) {
                                continue;
                            }
                        }
                    } // Requirement type was not found.

                    // Requirement was not completed.
                    return false;
                }
            } // All requirements are complete
            // Reached when no requirement stopped the loop, including an incomplete goal whose
            // requirements are all completed or absent.
            return true;
        } // Goal is complete
        return false;
    }
}
