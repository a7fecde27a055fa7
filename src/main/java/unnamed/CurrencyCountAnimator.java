/*
 * Animates two text views so they count from the number they currently show toward the player's
 * current money and gold. Each run reads both targets from the active player. When a target
 * changes, the code re-reads the shown number from the text and computes a per-tick step. Each
 * animate call moves the shown value one step, clamps it at the target and reposts this runnable
 * on the shared handler 10 ms later. Because a rerun reads the targets again, ticks keep going
 * until both shown values match the player's values.
 */
package unnamed;

import android.os.Handler;
import android.widget.TextView;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.utils.FormatUtil;

class CurrencyCountAnimator
        implements Runnable {
    final CurrencyUpdateReceiver receiver;
    private final TextView moneyText;
    private final TextView goldText;
    private final Handler handler;
    /**
     * Target value, currently displayed value and signed per-tick step, kept separately for money
     * and for gold.
     */
    private long targetMoney;
    private long displayedMoney;
    private long moneyStep;
    private long targetGold;
    private long displayedGold;
    private long goldStep;

    public CurrencyCountAnimator(CurrencyUpdateReceiver receiver, Handler handler, TextView moneyText, TextView goldText) {
        this.receiver = receiver;
        this.handler = handler;
        this.moneyText = moneyText;
        this.goldText = goldText;
    }

    @Override
    public void run() {
        ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
        long money = player.getMoney();
        long gold = player.getGold();

        setMoneyTarget(money);
        setGoldTarget(gold);
    }

    private void setGoldTarget(long newTarget) {
        if (this.targetGold != newTarget) {
            this.targetGold = newTarget;

            // The start value is parsed from what the text view shows, so a restarted count
            // continues from the last rendered number.
            this.displayedGold = FormatUtil.readNumberFromLocalCurrencyString(this.goldText.getText().toString());

            // Reach the new value in about 25 ticks.
            this.goldStep = ((this.targetGold - this.displayedGold) / 25L);


            // Integer division truncates small differences to zero. For example, a difference of
            // 20 gives 20 / 25 = 0, so the step is forced to 1, or -1 when decreasing, to keep the
            // count moving. A difference of 1000 gives 40 per tick.
            if (this.goldStep == 0L) {
                this.goldStep = (this.targetGold > this.displayedGold ? 1L : -1L);
            }
        }

        animateGold();
    }

    /**
     * Works the same way as the gold path: it starts from the parsed text, and the step is a 25th
     * of the difference with a magnitude of at least 1.
     */
    private void setMoneyTarget(long newTarget) {
        if (this.targetMoney != newTarget) {
            this.targetMoney = newTarget;

            this.displayedMoney = FormatUtil.readNumberFromLocalCurrencyString(this.moneyText.getText().toString());

            // Reach the new value in about 25 ticks.
            this.moneyStep = ((this.targetMoney - this.displayedMoney) / 25L);


            if (this.moneyStep == 0L) {
                this.moneyStep = (this.targetMoney > this.displayedMoney ? 1L : -1L);
            }
        }

        animateMoney();
    }

    public void animateGold() {
        // Once the shown value equals the target nothing is posted, which ends the repost loop for
        // this currency.
        if (this.displayedGold != this.targetGold) {
            long newVal = this.displayedGold + this.goldStep;


            // Clamping prevents overshoot: shown 990, target 1000 and step 40 give 1030, which is
            // cut back to 1000.
            if ((this.goldStep > 0L) && (newVal > this.targetGold)) {
                newVal = this.targetGold;
            } else if ((this.goldStep < 0L) && (newVal < this.targetGold)) {
                newVal = this.targetGold;
            }

            this.displayedGold = newVal;
            this.goldText.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedGold));


            // Removing pending callbacks first keeps a single queued run, even though both animate
            // methods post this same runnable in one pass.
            this.handler.removeCallbacks(this);
            this.handler.postDelayed(this, 10L);
        }
    }

    public void animateMoney() {
        if (this.displayedMoney != this.targetMoney) {
            long newVal = this.displayedMoney + this.moneyStep;


            if ((this.moneyStep > 0L) && (newVal > this.targetMoney)) {
                newVal = this.targetMoney;
            } else if ((this.moneyStep < 0L) && (newVal < this.targetMoney)) {
                newVal = this.targetMoney;
            }

            this.displayedMoney = newVal;
            this.moneyText.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedMoney));


            this.handler.removeCallbacks(this);
            this.handler.postDelayed(this, 10L);
        }
    }
}
