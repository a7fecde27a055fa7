/*
 * Keeps the map screen's HUD (energy, stamina and experience bars, money, gold and experience
 * counts, level label and sale badge) moving toward the active player's values in the game model.
 * run() is the tick: it computes target percentages, lets each update method move its display one
 * step toward its target, then posts itself again on the activity's handler after 10 ms while any
 * bar, money or gold step is non-zero, or after 1000 ms when all are settled. update() restarts
 * the tick at the fast rate, and populateViews() seeds the views from a database task before
 * calling it. onClick() routes HUD taps to dialogs, and two slide runnables show or hide the
 * energy and stamina containers when a resource drops to ten percent or less.
 */
package jp.talveren.rpgplus.activities.map;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AdX.tag.AdXConnect;

import java.text.NumberFormat;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.inappbilling.BillingSupportNotificationReceiver;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.amazon.AmazonPurchaser;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.data.json.SharedGameProperties;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.HudDialog;
import jp.talveren.rpgplus.dialogs.LevelUpDialogFragment;
import jp.talveren.rpgplus.dialogs.OutOfResourceDialogFragment;
import jp.talveren.rpgplus.dialogs.goals.GoalContainer;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.addfunds.PurchaserDelegate;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.services.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.utils.FloatingTextUtil;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.ErrorLogListener;

/**
 * Runnable supplies the HUD tick, Observer lets model changes restart it at once, and the billing
 * receiver callback records whether purchases can be offered.
 */
public class UpdateAllHudValuesTimeTask implements Runnable, Observer, BillingSupportNotificationReceiver {

    private final static String TAG = UpdateAllHudValuesTimeTask.class.getSimpleName();

    /**
     * The activity's handler; every tick and slide runnable is posted on it, so they all run in
     * turn and never overlap each other.
     */
    final Handler handler;

    private final Context appContext;
    private final FragmentManager fragmentManager;

    // views
    private final RelativeLayout hudLayout;
    final ProgressBar staminaBar;
    final View staminaContainer;
    final ProgressBar energyBar;
    final View energyContainer;
    final ProgressBar experienceBar;
    final TextView energyText;
    final TextView staminaText;
    final TextView experienceText;
    final TextView moneyText;
    final TextView goldText;
    private final View hudRoot;
    private final TextView levelText;
    private final View energyRefillButton;
    private final View staminaRefillButton;
    private final View addFundsButton;
    private final TextView saleText;
    private final View saleBadge;
    private final FloatingTextsView floatingTexts;
    private final View fundsIcon;
    /**
     * Started at the end of populateViews() and stopped in onDestroy().
     */
    final Purchaser purchaser;

    // resources
    final Resources resources;

    // values tracked over the course of this update operation

    private long lastMoney;
    /**
     * The money display runs in steps: lastMoney is the target read from the player,
     * displayedMoney is what the text shows now, and moneyStep is the signed amount added each
     * tick, zero once they match.
     */
    private long displayedMoney;
    private long moneyStep;
    /**
     * -1 means not yet read; the first run() replaces it with the player's energy so no floating
     * text appears for the opening value.
     */
    private int lastEnergy = -1;
    /**
     * Signed bar increment per tick: positive while filling, negative while draining, zero when
     * the bar equals energyPercent.
     */
    private int energyProgressStep = 0;
    /**
     * Starts true, so the first settled tick shows the countdown until the five-second check turns
     * it off.
     */
    private boolean showEnergyTimer = true;
    /**
     * Time of the last switch to the countdown, compared against a 15-second gap.
     */
    private long lastEnergyTickMillis;
    /**
     * Time of the last five-second text check; both timers are reset while the bar is still
     * filling.
     */
    private long lastEnergyTextMillis;
    /**
     * Set when the countdown has just been switched on, so the next five-second check leaves it in
     * place instead of writing the plain count.
     */
    private boolean energyTextPending = false;
    /**
     * Floating text for an energy gain is only shown once the bar has caught up; starts true so
     * the first settled tick may show it.
     */
    private boolean energyFloatPending = true;
    /**
     * Same target/displayed/step scheme as the money fields, applied to the experience text.
     */
    private long lastExperience;
    private long displayedExperience;
    private long experienceStep;
    /**
     * Same target/displayed/step scheme as the money fields, applied to the gold text.
     */
    private long lastGold;
    private long displayedGold;
    private long goldStep;

    /**
     * -1 means not yet read; replaced by the player's stamina on the first run().
     */
    private int lastStamina = -1;
    private int experienceProgressStep = 0;
    private int staminaProgressStep = 0;
    private boolean showStaminaTimer = true;
    private long lastStaminaTickMillis;
    private long lastStaminaTextMillis;
    private boolean staminaTextPending = false;
    private boolean staminaFloatPending = true;

    /**
     * Target bar positions in whole percent, recomputed by run() on each tick; the bar methods
     * step their progress bars toward these.
     */
    int energyPercent, staminaPercent, experiencePercent;

    /**
     * Assumed true until onBillingSupported() reports otherwise.
     */
    private boolean billingSupported = true;

    /**
     * Looks up every HUD view in the activity and wires the clickable ones to the shared throttled
     * listener, which is expected to forward taps to onClick().
     */
    public UpdateAllHudValuesTimeTask(MapViewActivity aActivity, ThrottleOnClickListenerWrapper clickListener) {

        // fetch views
        hudRoot = aActivity.findViewById(R.id.hud_container);

        fundsIcon = aActivity.findViewById(R.id.hud_money_icon);
        fundsIcon.setOnClickListener(clickListener);

        energyBar = (ProgressBar) aActivity.findViewById(R.id.hud_energy_bar);
        energyBar.setOnClickListener(clickListener);

        staminaBar = (ProgressBar) aActivity.findViewById(R.id.hud_stamina_bar);
        staminaBar.setOnClickListener(clickListener);

        energyContainer = aActivity.findViewById(R.id.energy_stamina_hud_container);
        // Both refill buttons share the id button_refill_energy, so each is looked up inside its
        // own container rather than in the whole activity.
        energyRefillButton = energyContainer.findViewById(R.id.button_refill_energy);
        energyRefillButton.setOnClickListener(clickListener);

        staminaContainer = aActivity.findViewById(R.id.stamina_hud_container);
        staminaRefillButton = staminaContainer.findViewById(R.id.button_refill_energy);
        staminaRefillButton.setOnClickListener(clickListener);

        experienceBar = (ProgressBar) aActivity.findViewById(R.id.hud_experience_bar);
        experienceBar.setOnClickListener(clickListener);
        floatingTexts = (FloatingTextsView) aActivity.findViewById(R.id.floating_texts_container);

        moneyText = (TextView) aActivity.findViewById(R.id.hud_money_text);
        goldText = (TextView) aActivity.findViewById(R.id.hud_gold_text);
        experienceText = (TextView) aActivity.findViewById(R.id.hud_experience_text);
        handler = aActivity.getHandler();
        resources = aActivity.getResources();
        energyText = (TextView) aActivity.findViewById(R.id.hud_energy_time);
        hudLayout = (RelativeLayout) aActivity.findViewById(R.id.hud_layout);

        levelText = (TextView) aActivity.findViewById(R.id.hud_experience_flyout_text);
        addFundsButton = aActivity.findViewById(R.id.hud_plus_icon);
        addFundsButton.setOnClickListener(clickListener);

        // This object is passed as the billing receiver, so onBillingSupported() is called back
        // from the purchaser.
        purchaser = PurchaserDelegate.getPurchaser(aActivity, new ErrorLogListener(this, null), this);
        staminaText = (TextView) aActivity.findViewById(R.id.hud_stamina_time);
        // currency sale support
        saleBadge = aActivity.findViewById(R.id.hud_sale_badge);
        saleText = (TextView) aActivity.findViewById(R.id.hud_sale_text);
        appContext = aActivity.getApplicationContext();
        fragmentManager = aActivity.getSupportFragmentManager();
    }

    /**
     * Tells which HUD view was tapped by comparing references with the stored fields; a view that
     * matches none is ignored.
     */
    public void onClick(MapViewActivity aActivity, View aView) {
        FragmentManager fm = aActivity.getSupportFragmentManager();

        if (aView == energyBar) {
            ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

            // A tap on a full bar shows an info dialog instead of a refill offer that would do
            // nothing.
            if (activePlayer.getEnergy() < activePlayer.getMaxEnergy()) {
                OutOfResourceDialogFragment.createForEnergyRefill().show(fm);
            } else {
                DialogHelper.showInfoDialog(aActivity, fm, aActivity.getString(R.string.hud_energy_full_dialog_caption),
                        aActivity.getString(R.string.hud_energy_full_dialog_message));
            }
        } else if (aView == staminaBar) {
            ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

            if (activePlayer.getStamina() < activePlayer.getMaxStamina()) {
                OutOfResourceDialogFragment.createForStaminaRefill().show(fm, "stamina");
            } else {
                DialogHelper.showInfoDialog(aActivity, fm, aActivity.getString(R.string.hud_stamina_full_dialog_caption),
                        aActivity.getString(R.string.hud_stamina_full_dialog_message));
            }
        } else if (aView == experienceBar) {
            new HudDialog().show(fm);
        } else if (aView == addFundsButton || aView == fundsIcon) {
            // With billing unsupported, only an Amazon purchaser still opens the add-funds dialog;
            // any other purchaser logs the attempt and toasts the second of its error messages
            // instead.
            if (!billingSupported && !(purchaser instanceof AmazonPurchaser)) {
                ServerLog.info("", "Player intended to visit AddFunds, but did not have billing support enabled.");
                Toast.makeText(aActivity.getApplicationContext(), purchaser.getErrorMessages()[1], Toast.LENGTH_LONG)
                        .show();
                return;
            }

            ServerLog.info("", "start AddFundsActivity from MapViewActivity");
            new AddFundsDialog().show(fm, "addFundsFragment");

        } else if (aView == energyRefillButton) {
            // The refill buttons open the refill dialog without checking the current value, unlike
            // taps on the bars.
            OutOfResourceDialogFragment.createForEnergyRefill().show(fm);
        } else if (aView == staminaRefillButton) {
            OutOfResourceDialogFragment.createForStaminaRefill().show(fm, "stamina");
        }
    }

    /**
     * updates money by running a pseudo animation of the money changing.
     */
    private void updateMoneyDisplay() {
        // Each call moves the money text one step toward the player's money.
        if ((moneyText != null) && (RPGPlusApplication.gameModel().mActivePlayer != null)) {
            // money - read from existing view
            if (lastMoney != RPGPlusApplication.gameModel().mActivePlayer.getMoney()) {
                lastMoney = RPGPlusApplication.gameModel().mActivePlayer.getMoney();
                displayedMoney = FormatUtil.readNumberFromLocalCurrencyString(moneyText.getText().toString());
                // The display starts from the number parsed out of the current text; e.g. shown
                // 1000, target 1510 gives step 510 / 25 = 20, so after 25 ticks it shows 1500 and
                // the 26th tick is clamped to 1510; a gap under 25 gives step 0, which becomes ±1.
                moneyStep = (lastMoney - displayedMoney) / 25; // change the money over 25 steps
                if (moneyStep == 0) {
                    moneyStep = (lastMoney > displayedMoney) ? 1 : -1;
                }
            }

            // A new target during an animation recomputes the step from the number now shown, so
            // the display never jumps.
            if (displayedMoney != lastMoney) {
                long newAmount = displayedMoney + moneyStep;

                // Clamping keeps the last step from overshooting the target.
                if ((moneyStep > 0) && (newAmount > lastMoney)) {
                    newAmount = lastMoney;
                } else if ((moneyStep < 0) && (newAmount < lastMoney)) {
                    newAmount = lastMoney;
                }

                displayedMoney = newAmount;

                moneyText.setText(FormatUtil.formatNumberToLocalCurrency(displayedMoney));

                moneyText.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                // Zeroed only on the tick after the value lands, so run() stays at the 10 ms rate
                // for one extra tick.
                moneyStep = 0;
            }
        }
    }

    /**
     * Moves the energy bar one step toward energyPercent, set by run() before this call, drives
     * the energy text (count, countdown or the value the bar passes through) and shows floating
     * text for energy gains.
     */
    private void updateEnergyBar() {
        // energy bar

        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        float newEnergyPercent = ((float) player.getEnergy() / (float) player.getMaxEnergy()) * 100f;

        long currentTime = RPGPlusApplication.time().inMillis();
        int newEnergy;

        // Every tick posts a slide check 250 ms later; energyHudSlide keeps reposting itself while
        // energy is low.
        handler.postDelayed(energyHudSlide, 250);

        // if energybar greater than new percent, then we're losing energy, so we decrement the progress
        if (energyBar.getProgress() > energyPercent) {
            if (energyProgressStep >= 0) {
                // The step is only recomputed when not already negative, so a change of direction
                // resets it; the gap is under 100, so dividing by 100 and truncating gives 0 (or
                // -1 at exactly -100), and 0 becomes -1, making the bar drain about one unit per
                // tick.
                energyProgressStep = (int) ((energyPercent - energyBar.getProgress()) / 100f);
                if (energyProgressStep == 0) {
                    energyProgressStep = -1;
                }
            }

            energyBar.incrementProgressBy(energyProgressStep);

            // While draining, the text shows the energy matching the bar's position, e.g. progress
            // 50 with max energy 80 shows 40.
            newEnergy = energyBar.getProgress() * player.getMaxEnergy() / 100;
            energyText.setText(FormatUtil.formatNumberToLocalCurrency(newEnergy));
        } else if (energyBar.getProgress() == energyPercent) {
            energyProgressStep = 0;
            energyPercent = (int) newEnergyPercent;

            // A full bar skips the text cycle and keeps the plain count run() wrote this tick.
            if (energyPercent != 100) {

                // every five seconds we check to see if we need a text update
                if ((currentTime - lastEnergyTextMillis) > (5 * 1000)) {
                    // every 5 seconds the following code runs if there is no minute:sec energy update that
                    // should be happening
                    if (energyTextPending == false) {
                        energyText.setText(FormatUtil.formatNumberToLocalCurrency(player.getEnergy()));
                        showEnergyTimer = false;
                    }

                    // The 15-second check below only runs on ticks where this five-second check
                    // did not fire; clearing the pending flag here lets a countdown survive one
                    // five-second check and be replaced at the next.
                    energyTextPending = false;
                    lastEnergyTextMillis = currentTime;
                } else {
                    // after fifteen seconds switch the text to the countdown
                    if ((currentTime - lastEnergyTickMillis) >= 15 * 1000) {
                        // Switching to the countdown restarts the 15-second interval.
                        showEnergyTimer = true;
                        energyTextPending = true;

                        lastEnergyTickMillis = currentTime;
                    }
                }

                // if we toggle showEnergyTimer to true, then make sure the energy count down is showing
                if (showEnergyTimer == true) {
                    // The countdown is written after run() set the plain count, so it replaces it
                    // on this tick; e.g. 75,000 ms gives 75 s, 1 minute and 15 s, shown "1:15",
                    // and 65,000 ms shows "1:05" thanks to the zero padding.
                    int time = (int) (player.millisUntilNextEnergyTick() / 1000);
                    int minutes = time / 60;
                    if (minutes > 0) {
                        time -= (minutes * 60);
                    }
                    if (time < 10) {
                        energyText.setText(minutes + ":0" + time);
                    } else {
                        energyText.setText(minutes + ":" + time);
                    }
                }
            }
            // the bar has caught up, so a gain in energy may now be shown as floating text
            energyFloatPending = true;
        } else {
            // the bar is still filling, so restart both text timers
            lastEnergyTextMillis = currentTime;
            lastEnergyTickMillis = currentTime;

            // While filling, the target is refreshed from the player on each tick.
            energyPercent = (int) newEnergyPercent;

            if (energyProgressStep <= 0) {
                // The gap is between 0 and 100, so ceil of gap / 100 is 1, e.g. progress 40 toward
                // 60 gives ceil(0.2) = 1; the zero check only matters for a zero gap.
                energyProgressStep = (int) Math.ceil((energyPercent - energyBar.getProgress()) / 100f);
                if (energyProgressStep == 0) {
                    energyProgressStep = 1;
                }
            }

            energyBar.incrementProgressBy(energyProgressStep);

            if (energyText != null) {
                newEnergy = energyBar.getProgress() * player.getMaxEnergy() / 100;
                energyText.setText(FormatUtil.formatNumberToLocalCurrency(newEnergy));
            }
        }

        // every time energyFloatPending is true, if the energy actually changed, then update..otherwise,
        // don't
        if (energyFloatPending && (lastEnergy != player.getEnergy())) {
            // Measured against the value seen at the last float, so gains made while the bar was
            // moving show as one sum once it settles.
            int deltaEnergy = player.getEnergy() - lastEnergy;
            // The x position starts at the left of the HUD layout plus a fixed offset for the
            // bar's start.
            int x = hudLayout.getLeft() + (int) resources.getDimension(R.dimen.hud_energy_sub_bar_x); // get 0 position
                                                                                                        // of energy
                                                                                                        // bar
            int onePercent = energyBar.getWidth() - (int) resources.getDimension(R.dimen.hud_energy_stamina_x_buffer);
            // The bar width less the buffer is scaled by energyPercent over the bar's max, e.g.
            // width 200, buffer 20, max 100 and 50 percent give 180 / 100 × 50 = 90 pixels.
            int actualWidth = (int) ((float) onePercent / (float) energyBar.getMax() * ((float) energyPercent));
            x += actualWidth;

            // lastEnergy is updated for losses too, so only positive changes produce floating text
            // and a loss is simply absorbed.
            lastEnergy = player.getEnergy();
            if (deltaEnergy > 0) {
                FloatingTextUtil.hudEnergyUpdate(floatingTexts, deltaEnergy, x, 11);
            }
            energyFloatPending = false;
        }
    }

    /**
     * Moves the experience bar one step toward experiencePercent; a bar ahead of the target is the
     * case where the level percentage has dropped, as after a level up, and it is stepped back
     * down.
     */
    private void updateExperienceBar() {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        if (experienceBar.getProgress() < experiencePercent) { // if our progress is less than the actual new percent, add
                                                               // exp
            if (experienceProgressStep <= 0) {
                // The gap is under 100, so the truncated quotient is 0 and the step becomes 1 per
                // tick; it is only recomputed when not already positive.
                experienceProgressStep = (int) ((experiencePercent - experienceBar.getProgress()) / 100f);
                if (experienceProgressStep == 0) {
                    experienceProgressStep = 1;
                }
            }
            experienceBar.incrementProgressBy(experienceProgressStep);

            experienceText.setText(FormatUtil.formatNumberToLocalCurrency(player.getExperience()) + " ");
            experienceText.invalidate();
        } else if (experienceBar.getProgress() > experiencePercent) { // if our progress is greater than the actual new
                                                                      // percent, go to the new level
            int endVal = player.getExperience(); // this is the experience showing in hud
            // The target is reread from the model before the downward step is chosen.
            experiencePercent = (int) RPGPlusApplication.gameModel().levelProgressPct();

            // Only recomputed when not already negative, giving -1 per tick for any gap smaller
            // than 100.
            if (experienceProgressStep >= 0) {
                experienceProgressStep = (int) ((experiencePercent - experienceBar.getProgress()) / 100f);
                if (experienceProgressStep == 0) {
                    experienceProgressStep = -1;
                }
            }

            experienceBar.incrementProgressBy(experienceProgressStep);
            experienceText.setText(FormatUtil.formatNumberToLocalCurrency(endVal) + " ");
            experienceText.invalidate();
        } else {
            experienceProgressStep = 0; // make this zero so we can use this condition outside
        }
    }

    /**
     * Animates the experience count the same way updateMoneyDisplay() animates money, but writes
     * the raw number with a trailing space instead of the formatted form.
     */
    private void updateExperienceText() {
        if ((experienceText != null) && (RPGPlusApplication.gameModel().mActivePlayer != null)) {
            if (lastExperience != RPGPlusApplication.gameModel().mActivePlayer.getExperience()) {
                lastExperience = RPGPlusApplication.gameModel().mActivePlayer.getExperience();
                displayedExperience = FormatUtil.readNumberFromLocalCurrencyString(experienceText.getText().toString());
                // e.g. shown 200 and target 275 gives step 75 / 25 = 3; a gap under 25 gives ±1.
                experienceStep = (lastExperience - displayedExperience) / 25; // change the experience over 25 steps
                if (experienceStep == 0) {
                    experienceStep = (lastExperience > displayedExperience) ? 1 : -1;
                }
            }

            // if we have changed experience, then update because the text is not the correct experience
            if (displayedExperience != lastExperience) {
                long newAmount = displayedExperience + experienceStep;
                if ((experienceStep > 0) && (newAmount > lastExperience)) {
                    newAmount = lastExperience;
                } else if ((experienceStep < 0) && (newAmount < lastExperience)) {
                    newAmount = lastExperience;
                }

                displayedExperience = newAmount;
                // run() calls this after updateExperienceBar(), so on ticks where both write the
                // experience text, this value is the one left showing.
                experienceText.setText(displayedExperience + " ");
            }
        }
    }

    /**
     * Same 25-step animation as money, applied to the gold text.
     */
    private void updateGoldDisplay() {
        if ((goldText != null) && (RPGPlusApplication.gameModel().mActivePlayer != null)) {
            if (lastGold != RPGPlusApplication.gameModel().mActivePlayer.getGold()) {
                lastGold = RPGPlusApplication.gameModel().mActivePlayer.getGold();
                displayedGold = FormatUtil.readNumberFromLocalCurrencyString(goldText.getText().toString());
                goldStep = (lastGold - displayedGold) / 25; // change the gold over 25 steps
                if (goldStep == 0) {
                    goldStep = (lastGold > displayedGold) ? 1 : -1;
                }
            }

            if (displayedGold != lastGold) {
                long newAmount = displayedGold + goldStep;

                if ((goldStep > 0) && (newAmount > lastGold)) {
                    newAmount = lastGold;
                } else if ((goldStep < 0) && (newAmount < lastGold)) {
                    newAmount = lastGold;
                }

                displayedGold = newAmount;

                goldText.setText(FormatUtil.formatNumberToLocalCurrency(displayedGold));
                goldText.setGravity(Gravity.CENTER_VERTICAL);

            } else {
                // As with money, zeroed on the tick after the target is reached.
                goldStep = 0;
            }
        }
    }

    /**
     * Detects a level increase by comparing the level last written to levelText with the player's
     * level, shows the level-up dialog and starts the background loader for the new level.
     */
    private void updateLevelText() {
        if ((levelText != null) && (RPGPlusApplication.gameModel().mActivePlayer != null)) {
            if (!(levelText.getText().equals(""))) { // skip the level up check until the level has been shown once
                // The label only ever holds what the last line of this method wrote, so it parses
                // as an integer.
                int oldLevel = Integer.valueOf((String) levelText.getText());
                final int newLevel = RPGPlusApplication.gameModel().mActivePlayer.getLevel();

                // first time we levelText will be "", if old level is 0, then don't go past
                if ((oldLevel != 0) && (oldLevel < newLevel)) {
                    // Before the main tutorial is finished a level rise shows no dialog and starts
                    // no loader, and the label still moves to the new level below.
                    if (RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()) {
                        try {
                            LevelUpDialogFragment dialog = new LevelUpDialogFragment();

                            // When the dialog closes, every goal is checked against the new level,
                            // and each one that is now complete but whose completion was never
                            // shown is passed to the controller's observers wrapped in a
                            // GoalContainer.
                            dialog.setOnDismissListener(new OnDialogDismissListener() {
                                @Override
                                public void onDismiss(Intent data) {
                                    // show complete for goals that are complete as a result of levelup and have not had
                                    // their complete dialog shown yet
                                    for (Goal g : RPGPlusApplication.gameModel().getAllGoals()) {
                                        // Called for each goal before its flags are read, so the
                                        // check sees any change it makes for this level.
                                        g.willLevelCompleteGoal(newLevel);
                                        if (g.mIsComplete && !g.mIsCompleteShown) {
                                            GoalContainer container = new GoalContainer();
                                            container.mGoal = g;
                                            RPGPlusApplication.controller().notifyObservers(container);
                                        }
                                    }
                                }
                            });
                            // The level this user is upping to
                            if (newLevel == 2 || newLevel == 5) {
                                // Only levels 2 and 5 send this tracking event; any failure in it
                                // is ignored so it cannot stop the dialog.
                                try {
                                    AdXConnect.getAdXConnectEventInstance(appContext, "level_" + newLevel + "_completion",
                                            "", "");
                                } catch (Exception e) {
                                }
                            }
                            // Any exception while building or showing the dialog is swallowed, and
                            // the loader below still starts.
                            dialog.show(fragmentManager);
                        } catch (Exception e) {
                        }

                        // Tells BackgroundLoaderService the new level, with type 0, outside the
                        // try so it starts even when the dialog fails.
                        Intent intent = new Intent(appContext, BackgroundLoaderService.class);
                        intent.putExtra(BackgroundLoaderService.EXTRA_TYPE, 0);
                        intent.putExtra(BackgroundLoaderService.EXTRA_NEW_LEVEL, newLevel);
                        appContext.startService(intent);
                    }
                }
            }
            // Written on every tick, so the next tick sees old and new level equal and the dialog
            // appears once per rise; a jump of several levels gives a single dialog for the level
            // reached.
            levelText.setText(String.valueOf(RPGPlusApplication.gameModel().mActivePlayer.getLevel()));
        }
    }

    /**
     * This function changes the stamina bar and text for the amount of stamina the user gets.
     */
    private void updateStaminaBar() {
        // Works like updateEnergyBar(), except that the stamina text is blank except while the
        // countdown is showing and the float position starts from the stamina bar's own left edge.
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        float newStaminaPercent = ((float) player.getStamina() / (float) player.getMaxStamina()) * 100f;

        long currentTime = RPGPlusApplication.time().inMillis();

        // Posts the stamina slide check 250 ms later, on every tick as with energy.
        handler.postDelayed(staminaHudSlide, 250);

        // if staminabar greater than new percent, then we're losing stamina, so we decrement the progress
        if (staminaBar.getProgress() > staminaPercent) {
            if (staminaProgressStep >= 0) {
                staminaProgressStep = (int) ((staminaPercent - staminaBar.getProgress()) / 100f);
                if (staminaProgressStep == 0) {
                    staminaProgressStep = (-1);
                }
            }

            staminaBar.incrementProgressBy(staminaProgressStep);
            // While draining, the stamina text is cleared instead of counting down through values.
            staminaText.setText("");
        } else if (staminaBar.getProgress() == staminaPercent) {
            // The bar has caught up: refresh the target and zero the step so run() can slow down.
            staminaPercent = (int) newStaminaPercent;
            staminaProgressStep = 0;

            // At 100 percent no countdown is shown and the text stays blank.
            if (staminaPercent < 100) {

                // every five seconds we check to see if we need a text update
                if ((currentTime - lastStaminaTextMillis) > (5 * 1000)) {
                    // every 5 seconds the following code runs if there is no minute:sec stamina update that
                    // should be happening
                    if (staminaTextPending == false) {
                        // The five-second check blanks the text unless a countdown was just
                        // switched on.
                        staminaText.setText("");
                        showStaminaTimer = false;
                    }

                    staminaTextPending = false;
                    lastStaminaTextMillis = currentTime;
                } else {
                    // after fifteen seconds switch the text to the countdown
                    if ((currentTime - lastStaminaTickMillis) >= 15 * 1000) {
                        showStaminaTimer = true;
                        staminaTextPending = true;

                        lastStaminaTickMillis = currentTime;
                    }
                }

                // if we toggle showStaminaTimer to true, then make sure the stamina count down is
                // showing
                if (showStaminaTimer == true) {
                    // Same minutes:seconds split as for energy, e.g. 9,000 ms gives 0 minutes and
                    // shows "0:09".
                    int time = (int) (player.millisUntilNextStaminaTick() / 1000);
                    int minutes = time / 60;
                    if (minutes > 0) {
                        time -= (minutes * 60);
                    }
                    if (time < 10) {
                        staminaText.setText(minutes + ":0" + time);
                    } else {
                        staminaText.setText(minutes + ":" + time);
                    }
                }
            }

            // reset staminaFloatPending
            staminaFloatPending = true;
        } else {
            // the bar is still filling, so restart both text timers
            lastStaminaTextMillis = currentTime;
            lastStaminaTickMillis = currentTime;

            staminaPercent = (int) newStaminaPercent;

            if (staminaProgressStep <= 0) {
                // A positive gap under 100 truncates to 0, which becomes 1, so the bar fills one
                // unit per tick.
                staminaProgressStep = (int) ((staminaPercent - staminaBar.getProgress()) / 100f);
                if (staminaProgressStep == 0) {
                    staminaProgressStep = 1;
                }
            }

            staminaBar.incrementProgressBy(staminaProgressStep);

            if (staminaText != null) {
                staminaText.setText("");
            }
        }

        // every time staminaFloatPending is true, if the stamina actually changed, then
        // update..otherwise, don't
        if (staminaFloatPending && (lastStamina != player.getStamina())) {
            int deltaStamina = player.getStamina() - lastStamina;
            // The x position starts from the stamina bar's left edge plus the shared sub-bar
            // offset, then moves by the same width scaling as energy.
            int x = staminaBar.getLeft() + (int) resources.getDimension(R.dimen.hud_energy_sub_bar_x); // get 0position of
                                                                                                        // stamina bar
            int onePercent = staminaBar.getWidth() - (int) resources.getDimension(R.dimen.hud_energy_stamina_x_buffer);
            int actualWidth = (int) ((float) onePercent / (float) staminaBar.getMax() * ((float) staminaPercent));
            x += actualWidth;

            lastStamina = player.getStamina();
            if (deltaStamina > 0) {
                FloatingTextUtil.hudStaminaUpdate(floatingTexts, deltaStamina, x, 11);
            }
            staminaFloatPending = false;
        }
    }

    /**
     * The badge and text are toggled together; INVISIBLE keeps their layout space while no sale
     * runs.
     */
    private void updateSaleBadge() {
        if (RPGPlusApplication.gameModel().isCurrencySale()) {
            saleText.setVisibility(View.VISIBLE);
            saleBadge.setVisibility(View.VISIBLE);
            SharedGameProperties properties = RPGPlusApplication.gameModel().mSharedGameProperties;
            // The discount is stored as a whole number and divided by 100 for the percent
            // formatter, e.g. 25 becomes 0.25 and is shown as 25% in the device locale, followed
            // by the fixed suffix.
            saleText.setText(NumberFormat.getPercentInstance().format((properties.mUserSaleDiscount / 100f)) + " OFF SALE!");
        } else {
            saleText.setVisibility(View.INVISIBLE);
            saleBadge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void run() {
        // Targets are recomputed from the player on each tick; energy and stamina are clamped to
        // 0–100, e.g. energy 120 of max 100 gives 120 percent, capped at 100.
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        // set exp bar to fill
        experiencePercent = (int) RPGPlusApplication.gameModel().levelProgressPct();

        // set energy bar to fill
        energyPercent = (int) Math.max(Math.min(((float) player.getEnergy() / (float) player.getMaxEnergy()) * 100, 100), 0);
        // in the case when we get the map on the first boot we have to set this to
        // getEnergy because we are starting the updater before the target number
        if (lastEnergy == -1) {
            // Seeding here means the first floating-text check sees no change.
            lastEnergy = player.getEnergy();
        }

        // set stamina bar to fill
        staminaPercent = (int) Math.max(Math.min(((float) player.getStamina() / (float) player.getMaxStamina()) * 100, 100), 0);
        // in the case when we get the map on the first boot we have to set this to
        // getStamina because we are starting the updater before the target number
        if (lastStamina == -1) {
            lastStamina = player.getStamina();
        }

        // The plain energy count and a blank stamina text are written first on each tick, and the
        // bar methods may replace them with a countdown or moving value.
        if (energyText != null) {
            energyText.setText(FormatUtil.formatNumberToLocalCurrency(player.getEnergy()));
        }

        if (staminaText != null) {
            staminaText.setText("");
        }

        // The bars run before the level text, so the experience bar is already moving toward the
        // lower percent when a level rise is detected.
        updateEnergyBar();
        updateStaminaBar();
        updateExperienceBar();

        updateMoneyDisplay();

        updateGoldDisplay();

        updateLevelText();

        updateExperienceText();

        updateSaleBadge();

        // Force view to invalidate
        hudRoot.invalidate();

        // Settled bars, money and gold let the HUD poll once a second; any step still running
        // keeps the 10 ms rate until all five are zero.
        if ((energyProgressStep == 0) && (staminaProgressStep == 0) && (experienceProgressStep == 0) && (moneyStep == 0)
                && (goldStep == 0)) {

            handler.postDelayed(this, 1000);
        } else {

            handler.postDelayed(this, 10);
        }
    }

    /**
     * The add-funds button also goes through ViewUtil.enableView in addition to setEnabled.
     */
    public void enableAllViews(boolean aEnabled) {
        if (fundsIcon != null) {
            fundsIcon.setEnabled(aEnabled);
        }

        if (energyBar != null) {
            energyBar.setEnabled(aEnabled);
        }

        if (staminaBar != null) {
            staminaBar.setEnabled(aEnabled);
        }

        if (experienceBar != null) {
            experienceBar.setEnabled(aEnabled);
        }

        if (addFundsButton != null) {
            ViewUtil.enableView(addFundsButton, aEnabled);
            addFundsButton.setEnabled(aEnabled);
        }
    }

    /**
     * Turns off clicks on the two bars, both refill buttons, the experience bar and the add-funds
     * button, without stopping the tick; unPause() turns the same views back on.
     */
    public void pause() {
        if (energyBar != null) {
            energyBar.setClickable(false);
        }
        if (staminaBar != null) {
            staminaBar.setClickable(false);
        }
        if (energyRefillButton != null) {
            energyRefillButton.setClickable(false);
        }
        if (staminaRefillButton != null) {
            staminaRefillButton.setClickable(false);
        }
        if (experienceBar != null) {
            experienceBar.setClickable(false);
        }
        if (addFundsButton != null) {
            addFundsButton.setClickable(false);
        }
    }

    public void unPause() {
        if (energyBar != null) {
            energyBar.setClickable(true);
        }
        if (staminaBar != null) {
            staminaBar.setClickable(true);
        }
        if (energyRefillButton != null) {
            energyRefillButton.setClickable(true);
        }
        if (staminaRefillButton != null) {
            staminaRefillButton.setClickable(true);
        }
        if (experienceBar != null) {
            experienceBar.setClickable(true);
        }
        if (addFundsButton != null) {
            addFundsButton.setClickable(true);
        }
    }

    /**
     * Loads the starting bar positions in a database task, then fills the texts and starts the
     * tick loop and the purchaser once the task finishes.
     */
    public void populateViews() {

        final ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;

        // The active player is captured before the task, and the background step uses that
        // captured reference.
        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
            private Level level;
            private int experience;
            private long expToNextLevel;
            private float percent;

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                GameModel gameModel = RPGPlusApplication.gameModel();
                if (gameModel.mActivePlayer != null) {
                    // The experience and expToNextLevel fields are used first for energy and then
                    // for stamina; e.g. energy 30 of max 40 gives 75 percent.
                    experience = activePlayer.getEnergy();
                    expToNextLevel = activePlayer.getMaxEnergy();
                    percent = (float) experience / expToNextLevel * 100;
                    energyPercent = (int) percent;
                    energyBar.setProgress(energyPercent);

                    experience = activePlayer.getStamina();
                    expToNextLevel = activePlayer.getMaxStamina();
                    percent = (float) experience / expToNextLevel * 100;
                    staminaPercent = (int) percent;
                    staminaBar.setProgress(staminaPercent);

                    // The experience fields are only filled with experience values here; the
                    // percentage for them is worked out in onPostExecute().
                    experience = activePlayer.getExperience();
                    level = RPGPlusApplication.database().getLevelByLevelNumber(adapter,
                            gameModel.mActivePlayer.getLevel());
                    expToNextLevel = RPGPlusApplication.gameModel().expToNextLevel(level);
                } else {
                    // With no active player the divisor is left at zero, which onPostExecute()
                    // treats as zero percent.
                    expToNextLevel = 0;
                }
            }

            @Override
            protected void onPostExecute() {
                // A zero divisor gives 0 percent instead of dividing by zero; otherwise e.g. 300
                // experience of 1200 to next level gives 25.
                if (expToNextLevel == 0) {
                    percent = 0;
                } else {
                    percent = (float) experience / expToNextLevel * 100;
                }

                experiencePercent = (int) percent;
                experienceBar.setProgress(experiencePercent);

                moneyText.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getMoney()));
                goldText.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getGold()));
                experienceText.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getExperience()));

                // set element contents
                // populate our numbers
                UpdateAllHudValuesTimeTask.this.update(activePlayer, null);

                // Paired with purchaser.stop() in onDestroy().
                purchaser.start();
            }
        }.execute();
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // Removing any pending run before posting keeps only one scheduled tick and restarts the
        // loop at the fast 10 ms rate; populateViews() passes the ActivePlayer, which is therefore
        // an Observable.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 10);
    }

    @Override
    public void onBillingSupported(boolean aSupported) {
        billingSupported = aSupported;
        ViewUtil.enableView(addFundsButton, aSupported);
        // ViewUtil.enableView follows the support flag while setEnabled(true) keeps the button
        // enabled, so a tap still reaches onClick(), which handles the unsupported case with a
        // toast.
        addFundsButton.setEnabled(true);
    }

    /**
     * While energy is at ten percent or less, staminaContainer is made visible and its top padding
     * grows by one increment every 250 ms until it reaches the bottom-padding dimension; above ten
     * percent it is hidden, its top padding restored and any pending repost removed.
     */
    final Runnable energyHudSlide = new Runnable() {
        @Override
        public void run() {
            if (energyPercent <= 10) {
                // Slide the hud down
                staminaContainer.setVisibility(View.VISIBLE);
                // Once the padding is at or past the limit it is left as is, but the check keeps
                // reposting so a rise in energy is noticed.
                if (staminaContainer.getPaddingTop() < resources.getDimension(R.dimen.energystamina_hud_container_bottompadding)) {
                    staminaContainer.setPadding(staminaContainer.getPaddingLeft(),
                            staminaContainer.getPaddingTop() + (int) resources.getDimension(R.dimen.energystamina_energy_hud_slide_increment_distance),
                            staminaContainer.getPaddingRight(), staminaContainer.getPaddingBottom());
                }

                handler.postDelayed(energyHudSlide, 250);

            } else {
                staminaContainer.setVisibility(View.GONE);
                staminaContainer.setPadding(staminaContainer.getPaddingLeft(),
                        (int) resources.getDimension(R.dimen.energystamina_hud_container_toppadding),
                        staminaContainer.getPaddingRight(), staminaContainer.getPaddingBottom());
                // Also removes the extra checks posted by updateEnergyBar(), so no slide check
                // stays queued while energy is above ten percent.
                handler.removeCallbacks(energyHudSlide);
            }

        }
    };

    /**
     * Mirrors energyHudSlide: low stamina shows energyContainer and grows its top padding step by
     * step, and higher stamina hides it and restores the padding.
     */
    final Runnable staminaHudSlide = new Runnable() {

        @Override
        public void run() {
            if (staminaPercent <= 10) {
                // Slide the hud down
                energyContainer.setVisibility(View.VISIBLE);
                if (energyContainer.getPaddingTop() < resources.getDimension(R.dimen.energystamina_hud_container_bottompadding)) {
                    energyContainer.setPadding(energyContainer.getPaddingLeft(),
                            energyContainer.getPaddingTop() + (int) resources.getDimension(R.dimen.energystamina_energy_hud_slide_increment_distance),
                            energyContainer.getPaddingRight(), energyContainer.getPaddingBottom());
                }

                handler.postDelayed(staminaHudSlide, 250);
            } else {
                energyContainer.setVisibility(View.GONE);
                energyContainer.setPadding(energyContainer.getPaddingLeft(),
                        (int) resources.getDimension(R.dimen.energystamina_hud_container_toppadding),
                        energyContainer.getPaddingRight(), energyContainer.getPaddingBottom());
                handler.removeCallbacks(staminaHudSlide);
            }
        }
    };

    /**
     * Stops the purchaser started in populateViews(); the tick loop itself is not removed from the
     * handler here.
     */
    public void onDestroy() {
        purchaser.stop();
    }

    /**
     * Marker type of ErrorLogListener's public constructor, which UpdateAllHudValuesTimeTask calls
     * with null.
     */
    public static class AccessMarker {
    }
}
