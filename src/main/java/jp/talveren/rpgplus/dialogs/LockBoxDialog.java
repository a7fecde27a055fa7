/*
 * Shows the active lockbox event as a dialog: it loads the event's token and lockbox items from
 * the database, lists the rewards for the player's level, and lets the player open a lockbox with
 * one of three kits or pay to skip the cooldown. onCreateView inflates the subclass's layout, runs
 * a database task, then builds the view, calls the subclass's dataLoaded and starts a scheduler
 * that calls run() every second to refresh the event end timer. generateLockboxInfoView picks one
 * of three bottom states (no lockboxes, kit buttons, cooldown timer) and, for the timer, drives
 * countdownTask on the handler. Kit and cooldown clicks store the price in currencyAmount and
 * currencyType, check it with hasEnoughCurrency and, if affordable, send a synchronous server
 * command. Success updates the game model and rebuilds the view.
 */
package jp.talveren.rpgplus.dialogs;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.data.json.LockboxEventItem;
import jp.talveren.rpgplus.data.json.LockboxPlayerEvent;
import jp.talveren.rpgplus.data.json.LockboxResult;
import jp.talveren.rpgplus.data.json.OpenLockboxResult;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;

public abstract class LockBoxDialog extends RPGPlusDialogFragment implements Runnable {

    /**
     * Layout inflated by onCreateView; a subclass must set it through setLayoutRessource before
     * the view is created.
     */
    private int layoutResId;
    protected LockboxEvent mActiveEvent;
    protected LockBoxAdapter mAdapter;
    /**
     * Both items start blank so the image URL helpers see mId 0 and return an empty path until the
     * database task replaces them.
     */
    protected Item mLockboxCurrency = new Item();
    protected Item mLockboxItem = new Item();
    protected ArrayList<LockboxEventItem> mLockboxRewardItemList;
    protected View mView;
    /**
     * Set by dismiss(), and also reused by generateLockboxInfoView to mean "no countdown is
     * running". countdownTask stops rescheduling itself while it is true.
     */
    boolean dismissed;
    /**
     * Kit buttons set this to block a second open while one is pending. It is reset when the
     * dialog view is created, when the player cannot afford the kit, and when the request ends.
     */
    boolean actionLocked;
    private CustomTextView timerView;
    /**
     * Price checked by hasEnoughCurrency. setCurrency or the cooldown button must write both
     * fields before each check, and handleCommandError checks again with whatever was last
     * written.
     */
    int currencyAmount;
    String currencyType;
    /**
     * Scaled cooldown price computed in loadLockboxWithTimer and read when the countdown button is
     * clicked.
     */
    int cooldownCost;
    /**
     * Runs countdownTask. It is created in onCreateView, so posts run on that thread's looper.
     */
    Handler handler;

	
	/////////////////
	// SETUP DIALOG
	/////////////////
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The event is read from the game model on every view creation. Without one the dialog
        // closes and returns no view.
        mActiveEvent = RPGPlusApplication.gameModel().mActiveLockboxEvent;
        handler = new Handler();
        // Cleared so a lock left from an earlier view cannot block the kit buttons of a new one.
        actionLocked = false;

        if (mActiveEvent == null) {
            dismiss();
            return null;
        }

        mView = inflater.inflate(layoutResId, container, false);

        mView.findViewById(R.id.lockbox_info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown on the child fragment manager so the info dialog belongs to this dialog.
                new LockBoxInfoDialog().show(LockBoxDialog.this.getChildFragmentManager());
            }
        });

        // load lockbox information
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            // Runs off the UI thread and replaces the blank items with the event's token and
            // lockbox rows.
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                // get currency item if any
                mLockboxCurrency = RPGPlusApplication.database().getItem(adapter, mActiveEvent.mTokenId);
                // get lockbox item
                mLockboxItem = RPGPlusApplication.database().getItem(adapter, mActiveEvent.mLockboxId);
            }


            @Override
            protected void onPostExecute() {
                // Order matters: the level-filtered reward list is built first, then
                // generateLockboxInfoView(true) attaches the adapter and calls
                // populateSpecializedInfo, and only then is dataLoaded called, so subclasses see
                // the loaded items and the built view.
                mLockboxRewardItemList = getRewardsForLevel();
                generateLockboxInfoView(true);
                dataLoaded();
                // The per-second event timer starts only once the data is loaded and while the
                // view still exists. dismiss() and onDestroyView cancel it.
                if (LockBoxDialog.this.getView() != null) {
                    // Passes this dialog as the Runnable, so run() refreshes the event timer every
                    // second until dismiss or onDestroyView cancels it.
                    RPGPlusApplication.scheduler().repeatInUI(LockBoxDialog.this, 1L, TimeUnit.SECONDS);
                }
            }
        }.execute();

        return mView;
    }
	
	
    /**
     * Called once the database items are loaded and the first info view is built.
     */
    protected abstract void dataLoaded();

    /**
     * Must be called before onCreateView, which inflates this layout id.
     */
    protected void setLayoutRessource(int layoutId) {
        layoutResId = layoutId;
    }
	
	
	///////////////////
	// LOCKBOX EVENTS
	///////////////////

    final void openLockbox(int lockBoxType, int paidSoftCost, int paidHardCost, int paidFightCost) {
        // The wait dialog is closed on every path below: success, error, or not enough currency.
        WaitDialog.show(getContext());
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        int level = player.getLevel();

        // make sure the player can afford it
        setCurrency(paidHardCost, player.getLevel() * paidSoftCost, player.getLevel() * paidFightCost);

        if (hasEnoughCurrency()) {
            ParamsMap params = new ParamsMap();
            int commandType = Command.SYNCHRONOUS;

            // lockpick_level is 1, 2 or 3 depending on which kit button was pressed.
            params.put("event_id", mActiveEvent.mId);
            params.put("lockpick_level", lockBoxType);
            params.put("soft_currency_paid", paidSoftCost * level);
            params.put("hard_currency_paid", paidHardCost);
            params.put("fight_currency_paid", paidFightCost * level);

            // Joins the same five values in the order event id, kit level, soft, hard, fight.
            String paramDescription = (mActiveEvent.mId + "," + lockBoxType + "," +
                    paidSoftCost * level + "," + paidHardCost + "," + paidFightCost * level);

            new MapCommand("open_lockbox", "lockboxes.lockboxes", params, commandType, paramDescription, new CommandProtocol() {

                @Override
                public void onCommandSuccess(CommandResponse response) {
                    WaitDialog.close();
                    // Clears the lock set by the kit button so another kit can be used.
                    actionLocked = false;
                    OpenLockboxResult result = (OpenLockboxResult) response.mReturnValue;
                    LockboxResult actionResult = result.mLockboxResult;
                    // A missing result or mDidOpen false shows the not-enough-items popup instead
                    // of rewards.
                    if (actionResult != null && actionResult.mDidOpen) {
                        if (actionResult.mRewardType != null) {
                            // The reward and the loot are each shown as their own popup, only when
                            // their type is present.
                            showReward(actionResult.mRewardId,  actionResult.mRewardType, actionResult.mRewardQuantity);
                        }
                        if (actionResult.mLootType != null) {
                            showReward(actionResult.mLootId,  actionResult.mLootType,  actionResult.mLootQuantity);
                        }
                        updateMainView();
                    } else {
                        new LockboxEventPopup(R.layout.dialog_lockbox_not_enough_items, null).show(getChildFragmentManager());
                    }

                    // The model's player event must be updated before the rebuild, because
                    // generateLockboxInfoView reads its unlock time to decide whether the cooldown
                    // view is shown.
                    RPGPlusApplication.gameModel().mActiveLockboxPlayerEvent = result.mUpdatedPlayerEvent;
                    generateLockboxInfoView(false);
                }

                @Override
                public void onCommandError(CommandResponse response, String errorMessage, String title) {
                    WaitDialog.close();
                    actionLocked = false;
                    handleCommandError(response, errorMessage, title);
                }
            });
        } else {
        	WaitDialog.close();
            actionLocked = false;
        }
    }

    /**
     * Handles errors from both the open and the cooldown reset commands. mReturnValue is cast to a
     * string map and its "reason" is read.
     */
    protected void handleCommandError(CommandResponse response, String errorMessage, String title) {
        if (response != null) {

            @SuppressWarnings("unchecked")
            HashMap<String, String> map = (HashMap<String, String>) response.mReturnValue;
            String detials = map.get("reason");
            if ("INSUFFICIENT_RESOURCES".equalsIgnoreCase(detials)) {
                // Re-runs the check with the stored currencyType and currencyAmount so the
                // matching NeedMoreCurrencyDialog appears.
                hasEnoughCurrency();
            }
        }

        // An empty server message is replaced by the generic try-again-later text.
        if (!"".equals(errorMessage)) {
            new ErrorDialogFragment(errorMessage).show(getFragmentManager());
        } else {
            new ErrorDialogFragment(getContext().getString(R.string.error_try_again_later)).show(getFragmentManager());
        }
    }
	
	
	/////////////////
	// OTHER METHODS
	/////////////////

    /**
     * Checks if player has enough of the selected currency and shows a NeedMoreCurrencyDialog
     * if not
     *
     * @return true on enough, false else
     */
    private boolean hasEnoughCurrency() {
        // Each currency accepts two spellings. Any other type, including the empty type from
        // all-zero costs, skips the check and returns true.
        boolean result = true;
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        if (currencyType.equalsIgnoreCase("hard_currency") ||
                currencyType.equalsIgnoreCase("gold")) {
            // For example, a hard price of 30 with 25 gold shows the GEMS dialog with 30 and 25
            // and returns false.
            if (currencyAmount > player.getGold()) {
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GEMS, currencyAmount, player.getGold()).show(getChildFragmentManager());
                result = false;
            }

        } else if (currencyType.equalsIgnoreCase("soft_currency") ||
                currencyType.equalsIgnoreCase("money")) {
            // Soft currency is compared with the player's money and maps to the GOLD dialog.
            if (currencyAmount > player.getMoney()) {
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD, currencyAmount, player.getMoney()).show(getChildFragmentManager());
                result = false;
            }
        } else if (currencyType.equalsIgnoreCase("fight_currency") ||
                currencyType.equalsIgnoreCase("respect")) {
            // Fight currency is compared with respect and maps to the HONOR dialog.
            if (currencyAmount > player.getRespect()) {
                NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.HONOR, currencyAmount, player.getRespect()).show(getChildFragmentManager());
                result = false;
            }
        }
        return result;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Setting dismissed and removing queued posts stops the cooldown countdown. The scheduler
        // cancel stops the per-second event timer.
        dismissed = true;
        handler.removeCallbacks(countdownTask);
        if (this instanceof Runnable) {
            RPGPlusApplication.scheduler().cancel(this);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the scheduler so run() no longer touches views after they are destroyed.
        RPGPlusApplication.scheduler().cancel(this);
    }

    /**
     * Scales the cooldown cost by the started hours left when the event charges per hour.
     */
    private int applyCooldownCost(int baseCooldownCost) {
        int result;
        // The modifier is the number of started hours left. For example, 5400 s left gives
        // 5400/3600 + 1 = 2, so twice the base cost; 3599 s gives 0 + 1 = 1. The player event and
        // its unlock time are not null here, because the only caller runs when a cooldown is
        // active.
        if (mActiveEvent.mIsLockboxCooldownCostPerHour) {
            LockboxPlayerEvent lockboxPlayerEvent = RPGPlusApplication.gameModel().mActiveLockboxPlayerEvent;
            long unlockableDates = lockboxPlayerEvent.mTimeLockboxUnlockable.getTime() / 1000;
            long timeNow = RPGPlusApplication.time().inSeconds();
            int modifier = (int) (unlockableDates - timeNow) / 3600 + 1;
            result = modifier * baseCooldownCost;
        } else {
            result = baseCooldownCost;
        }
        return result;
    }


    /**
     * Cooldown countdown posted on the handler. Each tick reads the current player event from the
     * model again, so a cleared or replaced unlock time is picked up.
     */
    final Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            LockboxPlayerEvent playerEvent = RPGPlusApplication.gameModel().mActiveLockboxPlayerEvent;

            // Returns without reposting when the data is missing, which ends the chain.
            if (mActiveEvent == null || playerEvent == null || playerEvent.mTimeLockboxUnlockable == null) {
                return;
            }

            long currentTime = RPGPlusApplication.time().inMillis();
            // Milliseconds are truncated to whole seconds; for example, 2500 ms left gives 2.
            int remainingSeconds = (int) ((playerEvent.mTimeLockboxUnlockable.getTime() - currentTime) / 1000);

            // When the cooldown has ended or the chain was stopped, control goes back to
            // generateLockboxInfoView. It chooses the view again and posts a new tick only if time
            // still remains.
            if (remainingSeconds <= 0 || dismissed) {
                generateLockboxInfoView(false);
                return;
            }

            updateCooldownText(remainingSeconds);
            // Reposts itself one second later, so only one chain is expected to run at a time.
            handler.postDelayed(countdownTask, 1000);
        }
    };

    /**
     * Generates the lockbox info view depending on the active event and player event, Uses the following methods:
     *
     * loadLockboxTopView
     * populateSpecializedInfo
     * loadNoLockboxView
     * loadLockboxWithNoTimer
     * loadLockboxWithTimer
     *
     * @param shouldLoadRewardItems True if reward items should be loaded and bottom view should be updated (do this on first time load)
     */
    protected void generateLockboxInfoView(boolean shouldLoadRewardItems) {
        // Only the first build attaches the reward adapter and calls the subclass hook. Rebuilds
        // after commands skip it.
        if (shouldLoadRewardItems) {
            loadRewardItems();
            populateSpecializedInfo();
        }

        loadLockboxTopView();

        // Stops any running countdown first. dismissed is set back to false only when a new timer
        // starts, and then tells whether the kit view is needed.
        dismissed = true;
        handler.removeCallbacks(countdownTask);

        // A count of zero or less shows the no-lockbox view.
        if (mActiveEvent.getLockboxCount() > 0) {
            LockboxPlayerEvent playerEvent = RPGPlusApplication.gameModel().mActiveLockboxPlayerEvent;

            if (playerEvent != null && playerEvent.mTimeLockboxUnlockable != null) {
                long timeNow = RPGPlusApplication.time().inMillis();
                int remainingSeconds = (int) ((playerEvent.mTimeLockboxUnlockable.getTime() - timeNow) / 1000);
                // A future unlock time shows the timer view. The first tick comes 2000 ms later
                // because loadLockboxWithTimer has already drawn the current value.
                if (remainingSeconds > 0) {
                    dismissed = false;
                    loadLockboxWithTimer(remainingSeconds);
                    handler.postDelayed(countdownTask, 2000);
                }
            }

            // No cooldown, or one already past, shows the kit buttons.
            if (dismissed) {
                loadLockboxWithNoTimer();
            }

            return;
        }

        loadNoLockboxView();
    }

    protected LockBoxAdapter getAdapter() {
        return mAdapter;
    }

    private ArrayList<LockboxEventItem> getRewardsForLevel() {
        // Keeps the awards whose level range includes the player's level at both ends. For
        // example, at level 10 an item with min 5 and max 15 is kept.
        ArrayList<LockboxEventItem> result = new ArrayList<LockboxEventItem>();

        int level = RPGPlusApplication.gameModel().mActivePlayer.getLevel();

        for (LockboxEventItem lootItem : RPGPlusApplication.gameModel().mLockboxAwards) {
            if (lootItem.mMinLevelRequired <= level && lootItem.mMaxLevelRequired >= level) {
                result.add(lootItem);
            }
        }

        Collections.sort(result, new Comparator<LockboxEventItem>() {
            @Override
            public int compare(LockboxEventItem lhs, LockboxEventItem rhs) {
                return compareByTokens(lhs, rhs);
            }

            public int compareByTokens(LockboxEventItem lhs, LockboxEventItem rhs) {
                // Subtraction gives ascending order by tokens required.
                return lhs.mTokensRequired - rhs.mTokensRequired; // smallest to largest
            }
        });

        return result;
    }

    private void showReward(int rewardID, String rewardType, int quantity) {
        LockboxReward reward = new LockboxReward(rewardID, rewardType, quantity);
        new LockboxEventPopup(R.layout.dialog_lockbox_reward, reward).show(getChildFragmentManager());
    }

    /**
     * Fills in the top of the main dialog view with the event timer, lockbox image, name, and quantity.
     */
    protected void loadLockboxTopView() {
        // timerView must be looked up before updateTimerText, which returns early while it is
        // null.
        timerView = (CustomTextView) mView.findViewById(R.id.special_timer);
        updateTimerText();
        // load in name, number of lockboxes, and lockbox image
        ((CustomTextView) mView.findViewById(R.id.lockbox_quantity)).setText(mActiveEvent.getLockboxCount() + "");
        ((CustomTextView) mView.findViewById(R.id.lockbox_name)).setText(mActiveEvent.getLockboxCount() == 1 ? mLockboxItem.mDisplayName : mLockboxItem.mPluralName);
        ((RPGPlusAsyncImageView) mView.findViewById(R.id.lockbox_image)).loadPath(getLockboxImageURL());
        updateTimerText();
    }

    /**
     * Fills in all information regarding the opening of lockboxes
     */
    protected void loadLockboxWithNoTimer() {
        // hide the cooldown timer
        mView.findViewById(R.id.lockbox_timer_view).setVisibility(View.INVISIBLE);
        // load in content
        mView.findViewById(R.id.lockbox_no_lockboxes).setVisibility(View.GONE);
        // Shows the kit buttons and hides the timer and no-lockbox panels.
        mView.findViewById(R.id.lockbox_no_timer_view).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.lockbox_no_lockboxes_text).setVisibility(View.VISIBLE);

        // set onclick listeners
        // novice
        mView.findViewById(R.id.lockbox_novice_picks_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each kit button checks and sets actionLocked, so repeated taps send only one
                // request until openLockbox clears it.
                if (!actionLocked) {
                    actionLocked = true;
                    // openLockbox takes soft, hard, fight in that order, while setKitCostView
                    // takes hard, soft, fight.
                    openLockbox(1,
                            mActiveEvent.mNoviceLockpickKitSoftCurrencyCostPerLevel,
                            mActiveEvent.mNoviceLockpickKitHardCurrencyCost,
                            mActiveEvent.mNoviceLockpickKitFightCurrencyCostPerLevel
                    );
                }
            }

        });
        setKitCostView(R.id.lockbox_novice_picks_cost,
                mActiveEvent.mNoviceLockpickKitHardCurrencyCost,
                mActiveEvent.mNoviceLockpickKitSoftCurrencyCostPerLevel,
                mActiveEvent.mNoviceLockpickKitFightCurrencyCostPerLevel
        );

        // intermediate
        mView.findViewById(R.id.lockbox_intermediate_picks_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!actionLocked) {
                    actionLocked = true;
                    // The level-2 intermediate button uses the event's Expert kit cost fields.
                    openLockbox(2,
                            mActiveEvent.mExpertLockpickKitSoftCurrencyCostPerLevel,
                            mActiveEvent.mExpertLockpickKitHardCurrencyCost,
                            mActiveEvent.mExpertLockpickKitFightCurrencyCostPerLevel
                    );
                }
            }

        });
        setKitCostView(R.id.lockbox_intermediate_picks_cost,
                mActiveEvent.mExpertLockpickKitHardCurrencyCost,
                mActiveEvent.mExpertLockpickKitSoftCurrencyCostPerLevel,
                mActiveEvent.mExpertLockpickKitFightCurrencyCostPerLevel
        );

        // expert
        mView.findViewById(R.id.lockbox_expert_picks_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!actionLocked) {
                    actionLocked = true;
                    // The level-3 expert button uses the event's Master kit cost fields.
                    openLockbox(3,
                            mActiveEvent.mMasterLockpickKitSoftCurrencyCostPerLevel,
                            mActiveEvent.mMasterLockpickKitHardCurrencyCost,
                            mActiveEvent.mMasterLockpickKitFightCurrencyCostPerLevel
                    );
                }
            }

        });
        setKitCostView(R.id.lockbox_expert_picks_cost,
                mActiveEvent.mMasterLockpickKitHardCurrencyCost,
                mActiveEvent.mMasterLockpickKitSoftCurrencyCostPerLevel,
                mActiveEvent.mMasterLockpickKitFightCurrencyCostPerLevel);

    }

    /**
     * Fills in all information regarding the bottom view to show the lockbox countdown
     *
     * @param remainingCooldownInSeconds The timer countdown to show with these views
     */
    protected void loadLockboxWithTimer(int remainingCooldownInSeconds) {
        // show timer
        mView.findViewById(R.id.lockbox_timer_view).setVisibility(View.VISIBLE);
        // load in content
        mView.findViewById(R.id.lockbox_no_lockboxes).setVisibility(View.GONE);
        // Hides the kit buttons while the cooldown runs.
        mView.findViewById(R.id.lockbox_no_timer_view).setVisibility(View.GONE);
        mView.findViewById(R.id.lockbox_no_lockboxes_text).setVisibility(View.VISIBLE);

        ((CustomTextView) mView.findViewById(R.id.lockbox_no_lockboxes_text)).setText(getString(R.string.you_have_number_item,
                1,
                mLockboxItem.mDisplayName));

        // set onclick listeners
        // countdown button
        cooldownCost = applyCooldownCost(mActiveEvent.mLockboxCooldownHardCurrencyCost);
        ((CustomTextView) mView.findViewById(R.id.lockbox_countdown_button_text)).setText(cooldownCost + "");
        updateCooldownText(remainingCooldownInSeconds);

        mView.findViewById(R.id.lockbox_countdown_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Writes the price straight into the shared fields, because this path does not go
                // through setCurrency.
                currencyAmount = cooldownCost;
                currencyType = "hard_currency";
                WaitDialog.show(getContext());

                if (hasEnoughCurrency()) {
                    // The price is captured at click time so the request and its description carry
                    // the same number.
                    final int paidHard = cooldownCost;
                    ParamsMap params = new ParamsMap();

                    params.put("event_id", mActiveEvent.mId);
                    params.put("soft_currency_paid", 0);
                    params.put("hard_currency_paid", paidHard);
                    params.put("fight_currency_paid", 0);

                    // The description has four values: event id, soft 0, hard price, fight 0.
                    String paramDescription = (mActiveEvent.mId + "," + 0 + "," + paidHard + "," + 0);

                    new MapCommand("reset_lockbox_cooldown", "lockboxes.lockboxes", params, Command.SYNCHRONOUS, paramDescription, new CommandProtocol() {

                        @Override
                        public void onCommandSuccess(CommandResponse response) {
                            WaitDialog.close();
                            // Clearing the unlock time makes the rebuild show the kit buttons
                            // instead of the timer.
                            RPGPlusApplication.gameModel().mActiveLockboxPlayerEvent.mTimeLockboxUnlockable = null;
                            generateLockboxInfoView(false);
                        }

                        @Override
                        public void onCommandError(CommandResponse response, String errorMessage, String title) {
                            WaitDialog.close();
                            handleCommandError(response, errorMessage, title);
                        }
                    });

                } else {
                	WaitDialog.close();
                }
            }
        });
    }

    /**
     * Fills in all information regarding the view that shows the player has no lockboxes
     */
    protected void loadNoLockboxView() {
        // hide timer
        mView.findViewById(R.id.lockbox_timer_view).setVisibility(View.INVISIBLE);

        //load specific
        mView.findViewById(R.id.lockbox_no_lockboxes).setVisibility(View.VISIBLE);
        // Hides the kit buttons and the lockbox text, leaving only the no-lockbox panel.
        mView.findViewById(R.id.lockbox_no_timer_view).setVisibility(View.GONE);
        mView.findViewById(R.id.lockbox_no_lockboxes_text).setVisibility(View.GONE);

        mView.findViewById(R.id.lockbox_get_lockboxes_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The get-lockboxes button only closes the dialog.
                dismiss();
            }
        });
    }

    protected void loadRewardItems() {
        HorizontalListView list = (HorizontalListView) mView.findViewById(R.id.lockbox_horizontal_list);
        // Attaches whatever mAdapter holds at this moment, so a subclass should call setAdapter
        // before the data finishes loading.
        list.setAdapter(mAdapter);
    }

    /**
     * Called after the reward items are loaded so subclasses can fill in their own information.
     */
    protected void populateSpecializedInfo() {
    }

    /**
     * Called to update the main view after a lockbox was opened.
     */
    protected void updateMainView() {
    }

    /***
     * Called every second by the scheduler
     */
    @Override
    public void run() {
        // Only the event end timer is refreshed here. The lockbox cooldown is driven separately by
        // countdownTask.
        updateTimerText();
    }

    protected void setAdapter(LockBoxAdapter adapter) {
        this.mAdapter = adapter;
    }

    private void setKitCostView(int viewResourceId, int hardCurrencyCost, int softCurrencyCost, int fightCostPerLevel) {
        Resources resources = getContext().getResources();
        // If all three costs are zero, the label keeps the "free" text and gets no icon.
        String buttonText = getContext().getString(R.string.free);
        Drawable icon = null;

        // Shows the first non-zero cost in the order hard, soft, fight. Hard is flat; soft and
        // fight are multiplied by level. For example, soft 50 at level 20 shows 1000 in local
        // currency format with the cash icon.
        if (hardCurrencyCost != 0) {
            buttonText = FormatUtil.formatNumberToLocalCurrency(hardCurrencyCost);
            icon = resources.getDrawable(R.drawable.shop_cash);
        } else if (softCurrencyCost != 0) {
            softCurrencyCost = softCurrencyCost * RPGPlusApplication.gameModel().mActivePlayer.getLevel();
            buttonText = FormatUtil.formatNumberToLocalCurrency(softCurrencyCost);
            icon = resources.getDrawable(R.drawable.icon_new_cash_small);
        } else if (fightCostPerLevel != 0) {
            fightCostPerLevel = fightCostPerLevel * RPGPlusApplication.gameModel().mActivePlayer.getLevel();
            // Fight cost is shown as a plain number, without currency formatting.
            buttonText = String.valueOf(fightCostPerLevel);
            icon = resources.getDrawable(R.drawable.icon_new_respect_small);
        }

        CustomTextView viewToSet = (CustomTextView) mView.findViewById(viewResourceId);
        viewToSet.setText(buttonText);
        viewToSet.setTextColor(getContext().getResources().getColor(R.color.white));

        if (icon != null) {
            viewToSet.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
    }

    /**
     * Picks the currency and amount checked by hasEnoughCurrency: hard first, then soft, then fight
     *
     * @param paidHardCurrencyCost  Hard currency cost amount paid
     * @param paidSoftCurrencyCost  Soft currency cost amount paid
     * @param paidFightCurrencyCost Fight currency cost amount paid
     */
    private void setCurrency(int paidHardCurrencyCost, int paidSoftCurrencyCost, int paidFightCurrencyCost) {
        // Same priority as setKitCostView. All zero gives amount 0 and an empty type, which
        // hasEnoughCurrency lets through.
        if (paidHardCurrencyCost != 0) {
            currencyAmount = paidHardCurrencyCost;
            currencyType = "hard_currency";
        } else if (paidSoftCurrencyCost != 0) {
            currencyAmount = paidSoftCurrencyCost;
            currencyType = "soft_currency";
        } else if (paidFightCurrencyCost != 0) {
            currencyAmount = paidFightCurrencyCost;
            currencyType = "fight_currency";
        } else {
            currencyAmount = 0;
            currencyType = "";
        }
    }

    /*
     * FZEvent Methods:
     */

    @Override
    public boolean handleEvent(FZEvent event) {
        // Returns false, so no event is handled by this dialog.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The welcome popup is shown when this event has not displayed it yet and the saved id
        // (default -1) differs from this event's id. mActiveEvent is already set, because
        // onCreateView runs before onStart.
        if (mActiveEvent != null && !mActiveEvent.mWelcomeDialogDisplayed
                && RPGPlusApplication.getSharedPreferences().getInt("lastLockboxWelcomeDisplayed", -1) != mActiveEvent.mId) {
            new LockboxEventPopup(R.layout.dialog_lockbox_event_welcome, "images/events/" + mActiveEvent.mWelcomeBaseCacheKey).show(getChildFragmentManager());
            // The flag is stored on the model's event so the popup does not repeat while that
            // event object lives. The preference is not written here.
            RPGPlusApplication.gameModel().mActiveLockboxEvent.mWelcomeDialogDisplayed = true;
        }
    }

    void updateTimerText() {
        if (mActiveEvent == null || timerView == null) {
            return;
        }

        long currentTime = RPGPlusApplication.time().inSeconds();
        long endTime = mActiveEvent.mEndDate.getTime() / 1000;
        // Time past the end is clamped to 0, which shows "SOON!".
        int remainingSeconds = (int) Math.max(endTime - currentTime, 0);

        if (remainingSeconds == 0) {
            timerView.setText("SOON!");
        } else {
            // For example, 93784 s gives 1 day, (93784 − 86400)/3600 = 2 h and 3 min, shown as
            // "1d:02h:03m". The seconds value leaves out the days, so it is used only in the
            // under-a-day format: 3725 s shows "01h:02m:05s".
            int days = remainingSeconds / 86400;
            int hours = (remainingSeconds - days * 3600 * 24) / 3600;
            int minutes = (remainingSeconds - hours * 3600 - days * 3600 * 24) / 60;
            int seconds = remainingSeconds - minutes * 60 - hours * 3600;
            if (days != 0) {
                timerView.setText(String.format("%01dd:%02dh:%02dm", days, hours, minutes));
            } else {
                timerView.setText(String.format("%02dh:%02dm:%02ds", hours, minutes, seconds));
            }
        }
    }

    void updateCooldownText(int remainingSeconds) {
        CustomTextView cooldownTimerText = (CustomTextView) mView.findViewById(R.id.lockbox_button_offcooldown_text);
        // Does nothing when the layout has no cooldown text or no time is left.
        if (cooldownTimerText == null || remainingSeconds <= 0) {
            return;
        }

        int hours = remainingSeconds / 3600;
        int minutes = (remainingSeconds - hours * 3600) / 60;
        int seconds = remainingSeconds - minutes * 60 - hours * 3600;

        // Hours are shown only when non-zero: 3725 s gives "01:02:05", and 125 s gives "02:05".
        if (hours != 0) {
            cooldownTimerText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            cooldownTimerText.setText(String.format("%02d:%02d", minutes, seconds));
        }
    }

    /**
     * Helper method to return which image path should be loaded into the lockbox image view
     *
     * @return URI path of the lockbox's image
     */
    protected String getLockboxImageURL() {
        // A blank item (mId 0, before the database load) gives an empty path instead of an asset
        // path.
        if (mLockboxItem.mId == 0) {
            return "";
        }
        return AssetUtils.getItemImagePath(mLockboxItem);
    }

    protected String getLockboxCurrencyImageURL() {
        // Same rule for the token item used as the event currency.
        if (mLockboxCurrency.mId == 0) {
            return "";
        }
        return AssetUtils.getItemImagePath(mLockboxCurrency);
    }
}
