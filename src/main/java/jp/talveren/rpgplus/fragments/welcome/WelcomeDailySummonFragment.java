/*
 * Shows a countdown until a mystery group's free daily summon is available again, then reveals a
 * summon button that buys it through CratePurchaseCommand. The group id comes from the fragment
 * arguments, and the group itself loads in a database background task. Only when that task
 * finishes does the code attach the button listener and start the countdown. When no database
 * agent exists, the countdown never starts and the status keeps its "available in" text. A
 * successful summon restarts the countdown and shows either the summon animation or a summary
 * dialog.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerFreeMysteryGroup;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.store.animation.SummonAnimationDialog;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.communication.CratePurchaseCommand;
import jp.talveren.rpgplus.models.rewards.LocalReward;
import jp.talveren.rpgplus.utils.MysteryGroupUtil;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

public class WelcomeDailySummonFragment extends RPGPlusFragment implements View.OnClickListener {

	public static final String ARGUMENT_MYSTERY_GROUP_ID = "mystery_group_id";

	LocalMysteryGroup mysteryGroup;
	int mysteryGroupId;
	private RPGPlusTimerTextView countdownTimer;
	private TextView statusText;
	View summonButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to -1 when the argument is missing. No free-group record then matches, and
		// the countdown ends at once.
		mysteryGroupId = getArguments().getInt(ARGUMENT_MYSTERY_GROUP_ID, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dailysummon, container, false);

		statusText = (TextView) v.findViewById(R.id.status_text);
		countdownTimer = (RPGPlusTimerTextView)v.findViewById(R.id.countdown_timer);
		// The countdown shows two fixed fields.
		countdownTimer.setFixedFieldsNum(2);
		summonButton = v.findViewById(R.id.summon_button);

		statusText.setText(R.string.fragment_dailysummon_available_in);
		summonButton.setVisibility(View.GONE);

		// When the countdown ends, the fragment switches to the "available now" state and shows
		// the summon button.
		countdownTimer.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
			@Override
			public void onTimeUp() {
				showSummonAvailable();
			}
		});

		if (RPGPlusApplication.getDatabaseAgent() != null) {
			// doInBackground assigns mysteryGroup, and onPostExecute reads it later, after the
			// load has finished.
			Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
				@Override
				protected void doInBackground(DatabaseAdapter database) {
					mysteryGroup = RPGPlusApplication.database().getMysteryGroup(database, mysteryGroupId);
				}

				@Override
				protected void onPostExecute() {
					// The click listener is attached only once the load has finished, so the
					// button cannot trigger a purchase earlier.
					summonButton.setOnClickListener(WelcomeDailySummonFragment.this);
					startCountdown();
				}
			}.execute();
		}

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The timer is stopped so it does not keep ticking after the fragment is destroyed.
		if (countdownTimer != null) {
			countdownTimer.stop();
		}
	}

	final void startCountdown() {
		// The default end time is now, so the timer ends at once when the player has no free
		// record for this group or the group failed to load.
		long endTime = RPGPlusApplication.time().inMillis();
		List<PlayerFreeMysteryGroup> playerFreeMysteryGroups = RPGPlusApplication.gameModel().mActivePlayer.getPlayerFreeMysteryGroups();
		for (PlayerFreeMysteryGroup freeMysteryGroup : playerFreeMysteryGroups) {
			if (freeMysteryGroup.mMysteryGroupId == mysteryGroupId) {
				// The end time is the record's last update plus mFreeRewardPeriod days at 86400000
				// ms each, computed in long arithmetic. For example, a period of 1 gives the
				// update time plus 86,400,000 ms.
				if (mysteryGroup != null) {
					// Free reward period is given in days
					endTime = freeMysteryGroup.mTimeUpdated.getTime() + mysteryGroup.getMysteryGroup().mFreeRewardPeriod * 86400000L;
				}
				break;
			}
		}
		countdownTimer.setEndTime(endTime);
		countdownTimer.start(50);
	}

	/**
	 * Shows the "available now" status text and the summon button.
	 */
	final void showSummonAvailable() {
		statusText.setText(R.string.fragment_dailysummon_available_now);
		summonButton.setVisibility(View.VISIBLE);
	}

	private void purchaseDailySummon() {
		WaitDialog.show(getContext());
		final FragmentManager fragmentManager = getFragmentManager();

		//Start new purchase
		new CratePurchaseCommand(getActivity(), mysteryGroup, true, new CratePurchaseCommand.OnCratePurchaseListener() {
			@Override
			public void onCratePurchaseSuccess(List<Item> purchasedItems, List<LocalReward> freeDrops) {
				// Free drops get their own dialog, whether or not any items were purchased.
				if (freeDrops != null && freeDrops.size() > 0) {
					MysteryGroupUtil.openFreeDropsDialog(fragmentManager, freeDrops);
				}

				if (purchasedItems != null && purchasedItems.size() > 0) {
					// The countdown is recomputed from the player's free-group records before the
					// result is shown.
					startCountdown();

					SharedPreferences prefs = RPGPlusApplication.getSharedPreferences();
					boolean showAnimationDefault = !RPGPlusApplication.isLowEndDevice();
					// The "showAnimation" preference decides between the animation and the summary
					// dialog. It defaults to true except on low-end devices.
					boolean showAnimation = prefs.getBoolean("showAnimation", showAnimationDefault);
					if (showAnimation) {
						SummonAnimationDialog.newInstance(purchasedItems, mysteryGroup).show(getFragmentManager());
					} else {
						MysteryGroupUtil.openCrateSummaryDialog(fragmentManager, purchasedItems, mysteryGroup);
					}
				}
				else {
					// Nothing was purchased, so the purchase failed
					ErrorDialogFragment errorDialog = new ErrorDialogFragment(getContext().getString(R.string.crate_purchase_failed));
					errorDialog.show(getFragmentManager());
				}
			}
		}).execute();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids other than the two handled here are ignored.
		switch (v.getId()) {
		case R.id.summon_button:
			purchaseDailySummon();
			break;
		case R.id.info_button:
			Toast.makeText(getContext(), "Info", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
