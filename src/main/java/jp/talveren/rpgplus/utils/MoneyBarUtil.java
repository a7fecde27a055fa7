/*
 * Drives the top money bar, which shows cash, gold and respect, and opens a dialog when one of
 * them is tapped. Each counter moves toward the player's current value in steps instead of jumping
 * there. An observer notification, or any animation step, posts updateRunnable on the handler. The
 * runnable reads the active player and calls setCash, setGold and setRespect. Each setter aims its
 * counter at a new target when the value has changed, then moves it one step. A counter that moved
 * posts the runnable again, so the loop repeats about every 10 ms until all three counters reach
 * their targets.
 */
package jp.talveren.rpgplus.utils;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.store.AboutRespectDialog;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

public class MoneyBarUtil implements View.OnClickListener, Observer {
	/**
	 * Divisor for the step size, so a large change takes about this many steps, one per runnable
	 * pass.
	 */
	public static final int UPDATE_RATE = 25;
	private final FragmentManager fragmentManager;
	/**
	 * DecimalFormat for the default locale, used only to parse the number a view already shows
	 * back into a long.
	 */
	private final DecimalFormat numberFormat = new DecimalFormat();

	private View rootView;
	private final TextView cashView;
	private final TextView goldView;
	private final TextView respectView;

	/**
	 * For each currency, displayed is the number last written to its view and target is the player
	 * value it is moving toward; both start at 0.
	 */
	private long displayedGold;
	private long targetGold;

	private long displayedCash;
	private long targetCash;
	
	private long displayedRespect;
	private long targetRespect;

	/**
	 * Amount added to the displayed value per pass; negative while the counter is falling, and
	 * never 0 once a target has been set.
	 */
	private long cashStep;
	private long respectStep;
	private long goldStep;

	private final ThrottleOnClickListenerWrapper clickWrapper = new ThrottleOnClickListenerWrapper(this);

	public final Handler mHandler = new Handler();
	/**
	 * One pass of the animation: it reads the live player values on every run, so a value that
	 * changes mid-animation becomes the new target.
	 */
	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			ActivePlayer mActivePlayer = RPGPlusApplication.gameModel().mActivePlayer;
			setCash(mActivePlayer.getMoney());
			setGold(mActivePlayer.getGold());
			setRespect(mActivePlayer.getRespect());
		}
	};

	public MoneyBarUtil(FragmentActivity activity, View rootView) {
		fragmentManager = activity.getSupportFragmentManager();
		this.rootView = rootView;
		this.cashView = (TextView) this.rootView.findViewById(R.id.top_nav_cash);
		this.goldView = (TextView) this.rootView.findViewById(R.id.top_nav_gold);
		this.respectView = (TextView) this.rootView.findViewById(R.id.top_nav_respect);

		// The views are filled straight away with the formatted values, and the setters later
		// parse this text as their starting point.
		ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
		this.cashView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getMoney()));
		this.goldView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getGold()));
		this.respectView.setText(FormatUtil.formatNumberToLocalCurrency(activePlayer.getRespect()));

		// Taps on all three layouts pass through clickWrapper, which is built around this
		// listener, and then reach onClick.
		this.rootView.findViewById(R.id.top_nav_cash_layout).setOnClickListener(this.clickWrapper);
		this.rootView.findViewById(R.id.top_nav_gold_layout).setOnClickListener(this.clickWrapper);
		this.rootView.findViewById(R.id.top_nav_respect_layout).setOnClickListener(this.clickWrapper);
	}

	/**
	 * Enable/Disable all the views of the MoneyBar
	 *
	 * @param enabled
	 */
	public void enableAllViews(boolean enabled) {
		ViewUtil.enableView(this.rootView.findViewById(R.id.money_bar_cross_promotion_icon), enabled);
		ViewUtil.enableView(this.rootView.findViewById(R.id.top_nav_cash_layout), enabled);
		ViewUtil.enableView(this.rootView.findViewById(R.id.top_nav_gold_layout), enabled);
		ViewUtil.enableView(this.rootView.findViewById(R.id.top_nav_respect_layout), enabled);
	}

	public long getCash() {
		return RPGPlusApplication.gameModel().mActivePlayer.getMoney();
	}

	public long getGold() {
		return RPGPlusApplication.gameModel().mActivePlayer.getGold();
	}

	public long getRespect() {
		return RPGPlusApplication.gameModel().mActivePlayer.getRespect();
	}

	@Override
	public void onClick(View v) {
		// Gold and cash both open the add-funds dialog; respect opens its own info dialog; any
		// other view id does nothing.
		if ((v.getId() == R.id.top_nav_gold_layout) || (v.getId() == R.id.top_nav_cash_layout)) {
			// a "Gold" or "Cash" button was just pressed
			ServerLog.info("", "start AddFundsActivity from Store");
			final AddFundsDialog dialog = new AddFundsDialog();
			dialog.show(fragmentManager, "addFundsFragment");
		}
		else if (v.getId() == R.id.top_nav_respect_layout) {
			// the "Respect" button was just pressed
			final AboutRespectDialog dialog = new AboutRespectDialog();
			dialog.show(fragmentManager);
		}
	}

	/**
	 * The step is worked out only when the target changes. Repeat calls with the same target just
	 * advance one step, which is how the runnable loop moves the counter along.
	 */
	public void setCash(long target) {
		try {
			if (this.targetCash != target) {
				this.targetCash = target;
				// Starts from the number on screen rather than the displayedCash field, so a new
				// target picks up from wherever the text now stands.
				this.displayedCash = (Long) this.numberFormat.parse(String.valueOf(this.cashView.getText()));

				// Example: shown 1000 and target 1500 gives (1500 - 1000) / 25 = 20, so about 25
				// passes; a fall from 1500 to 1000 gives -20.
				this.cashStep = (this.targetCash - this.displayedCash) / UPDATE_RATE;
				if (this.cashStep == 0) {
					// Integer division gives 0 when the gap is under 25, for example 1010 minus
					// 1000, so the step is forced to 1 or -1 and the counter still moves, here in
					// 10 passes.
					this.cashStep = this.targetCash > this.displayedCash ? 1 : -1;
				}
			}

			updateCash();
		}
		catch (ParseException e) {
			// When the shown text will not parse, the trace is printed and this call makes no
			// step.
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setCash, applied to the gold view and its fields.
	 */
	public void setGold(long target) {
		try {
			if (this.targetGold != target) {
				this.targetGold = target;
				this.displayedGold = (Long) this.numberFormat.parse(String.valueOf(this.goldView.getText()));

				this.goldStep = (this.targetGold - this.displayedGold) / UPDATE_RATE;
				if (this.goldStep == 0) {
					this.goldStep = this.targetGold > this.displayedGold ? 1 : -1;
				}
			}

			updateGold();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setCash, applied to the respect view and its fields.
	 */
	public void setRespect(long target) {
		try {
			if (this.targetRespect != target) {
				this.targetRespect = target;
				this.displayedRespect = (Long) this.numberFormat.parse(String.valueOf(this.respectView.getText()));

				this.respectStep = (this.targetRespect - this.displayedRespect) / UPDATE_RATE;
				if (this.respectStep == 0) {
					this.respectStep = this.targetRespect > this.displayedRespect ? 1 : -1;
				}
			}

			updateRespect();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(Observable model, Object data) {
		// A burst of model notifications collapses into a single pass 10 ms after the last one.
		this.mHandler.removeCallbacks(this.updateRunnable);
		this.mHandler.postDelayed(this.updateRunnable, 10);
	}

	public void updateCash() {
		// Does nothing once the counter is on target, which is what ends the runnable loop for
		// this currency.
		if (this.displayedCash != this.targetCash) {
			long newDisplayedCash = this.displayedCash + this.cashStep;
			// make sure we don't go past our target
			if (this.cashStep > 0 && newDisplayedCash > this.targetCash) {
				newDisplayedCash = this.targetCash;
			}
			else if (this.cashStep < 0 && newDisplayedCash < this.targetCash) {
				newDisplayedCash = this.targetCash;
			}

			this.displayedCash = newDisplayedCash;
			this.cashView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedCash));

			// A single pass may call all three update methods, so each one first removes the
			// pending post, leaving at most one queued runnable.
			this.mHandler.removeCallbacks(this.updateRunnable);
			this.mHandler.postDelayed(this.updateRunnable, 10);
		}
	}

	/**
	 * Mirrors updateCash for gold: one clamped step, then another pass is queued.
	 */
	public void updateGold() {
		if (this.displayedGold != this.targetGold) {
			long newDisplayedGold = this.displayedGold + this.goldStep;
			// make sure we don't go past our target
			if (this.goldStep > 0 && newDisplayedGold > this.targetGold) {
				newDisplayedGold = this.targetGold;
			}
			else if (this.goldStep < 0 && newDisplayedGold < this.targetGold) {
				newDisplayedGold = this.targetGold;
			}

			this.displayedGold = newDisplayedGold;
			this.goldView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedGold));

			this.mHandler.removeCallbacks(this.updateRunnable);
			this.mHandler.postDelayed(this.updateRunnable, 10);
		}
	}

	/**
	 * Mirrors updateCash for respect: one clamped step, then another pass is queued.
	 */
	public void updateRespect() {
		if (this.displayedRespect != this.targetRespect) {
			long newDisplayedRespect = this.displayedRespect + this.respectStep;
			// make sure we don't go past our target
			if (this.respectStep > 0 && newDisplayedRespect > this.targetRespect) {
				newDisplayedRespect = this.targetRespect;
			}
			else if (this.respectStep < 0 && newDisplayedRespect < this.targetRespect) {
				newDisplayedRespect = this.targetRespect;
			}

			this.displayedRespect = newDisplayedRespect;
			this.respectView.setText(FormatUtil.formatNumberToLocalCurrency(this.displayedRespect));

			this.mHandler.removeCallbacks(this.updateRunnable);
			this.mHandler.postDelayed(this.updateRunnable, 10);
		}
	}
}
