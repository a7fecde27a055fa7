/*
 * Shows the confirmation screen for evolving a unit: onCreateView shows the player's money and
 * gold, shows the cost from EvolveModel and wires the evolve button, while onResume fills two
 * child containers with the base and selected unit fragments. A click checks money against the
 * cost, shows a wait dialog, may ask for confirmation, and then hands off to doEvolve. doEvolve's
 * callbacks close the wait dialog and then either show an error or currency dialog, or dismiss
 * this dialog and notify the listener, sometimes after an animation. The field cost is set in
 * onCreateView and read later by the click and failure handlers.
 */
package jp.talveren.rpgplus.fragments.evolve.dialogs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.GeneralDialog;
import jp.talveren.rpgplus.dialogs.GeneralDialogListener;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveBaseUnitFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveSelectedUnitFragment;
import jp.talveren.rpgplus.fragments.evolve.interfaces.EvolveListClickInterface;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class EvolveCompleteDialog extends RPGPlusDialogFragment implements EvolveListClickInterface {
    public static final String TAG = EvolveCompleteDialog.class.getSimpleName();

    /**
     * Evolve cost cut down to int in onCreateView, so it only holds a real value once the view
     * exists.
     */
    int cost;

    /**
     * Stays null when built with the no-argument constructor; each call site checks for null
     * first.
     */
    final OnEvolveCompleteListener listener;

    public EvolveCompleteDialog(OnEvolveCompleteListener listener) {
        this.listener = listener;
    }

    public EvolveCompleteDialog() {
        listener = null;
    }

    /**
     * When false, the buy-orb view is hidden with GONE and disabled; when true, it is made visible
     * and enabled. getView() is used without a check, so the view must already exist.
     */
    public void enableAllView(boolean enable) {
        if (evolveButton != null) {
            evolveButton.setEnabled(enable);
        }
        View buyOrb = getView().findViewById(R.id.buyOrge);
        if (buyOrb != null) {
            if (!enable) {
                buyOrb.setVisibility(View.GONE);
            } else {
                buyOrb.setVisibility(View.VISIBLE);
            }
            buyOrb.setEnabled(enable);
        }
    }

    private View evolveButton;

    public View getEvolveButton() {
        return evolveButton;
    }

    /**
     * Both units come from the shared EvolveModel singleton. If either is missing, the back stack
     * is popped and no child fragments are added.
     */
    public void initializeFragments() {
        LocalItemInterface baseUnit = EvolveModel.getInstance().getBaseUnit();
        LocalItemInterface selectedUnit = EvolveModel.getInstance().getSelectedUnit();
        if (baseUnit == null || selectedUnit == null) {
            // if something is wrong - reset evolve page
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        // Both replacements share one child transaction, so the two halves commit together.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        FragmentUtils.replaceFragment(getActivity(), transaction, EvolveBaseUnitFragment.class, R.id.evolve_first_half);
        FragmentUtils.replaceFragment(getActivity(), transaction, EvolveSelectedUnitFragment.class, R.id.evolve_second_half);
        transaction.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, including when the dialog is only hidden, so the model's selection
        // is reset each time.
        EvolveModel.getInstance().onReselect();
    }

    @Override
    public void onBackPressed() {
        // While the tutorial is running and not in an intermission, the tutorial handles the back
        // key instead of this dialog being dismissed.
        if (!RPGPlusApplication.controller().getTutorial().isFinished()
                && !RPGPlusApplication.controller().getTutorial().isIntermission()) {
            RPGPlusApplication.controller().getTutorial().onBackPressed(this);
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_evolve_complete, container, false);
        ((TextView) view.findViewById(R.id.order_text)).setText("" + RPGPlusApplication.gameModel().mActivePlayer.getMoney());
        ((TextView) view.findViewById(R.id.orb_text)).setText("" + RPGPlusApplication.gameModel().mActivePlayer.getGold());
        TextView costView = (TextView) view.findViewById(R.id.evolve_cost);
        // A cost of zero or less shows the text "FREE" instead of a number.
        cost = (int) EvolveModel.getInstance().getCost();
        if (cost > 0) {
            costView.setText(String.valueOf(cost));
        } else {
            costView.setText("FREE");
        }

        evolveButton = view.findViewById(R.id.evolve_button);
        evolveButton.setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                // Money is read at click time. For example, money 80 and cost 100 opens the
                // need-more-currency dialog with both values.
                final long money = RPGPlusApplication.gameModel().mActivePlayer.getMoney();
                if (money < cost) {
                    NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD, cost, money).show(getFragmentManager());
                } else {
                    // The wait dialog is opened before branching. Either doEvolve's callbacks
                    // close it, or the confirmation's dismiss listener does.
                    WaitDialog.show(getActivity(), true);
                    LocalItemInterface base = EvolveModel.getInstance().getBaseUnit();
                    LocalItemInterface selectedUnit = EvolveModel.getInstance().getSelectedUnit();
                    // Confirmation is asked only when both units exist and the base unit's
                    // evolution level is below the selected unit's, for example base 1 and
                    // selected 3. In every other case the evolve goes straight to doEvolve.
                    if (base == null || selectedUnit == null || base.getEvolutionLevel() >= selectedUnit.getEvolutionLevel()) {
                        doEvolve(money);
                        return;
                    }
                    GeneralDialog dialog = new GeneralDialog(getActivity(), new GeneralDialogListener() {
                        @Override
                        public void onConfirmed() {
                            doEvolve(money);
                        }
                    }, getString(R.string.dialog_evolve_title), getString(R.string.dialog_deceasing_evolvel_level));
                    // Closing the confirmation closes the wait dialog whether or not the player
                    // confirmed.
                    dialog.setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(Intent resultIntent) {
                            WaitDialog.close();
                        }
                    });
                    dialog.show(getFragmentManager());
                }
            }
        });
        return view;
    }

    /**
     * Starts the evolve through EvolveModel. money is only used to fill the currency dialog if the
     * request fails.
     */
    public void doEvolve(final long money) {
        EvolveModel.getInstance().onEvolve(new EvolveModel.EvolveAction() {
            @Override
            public void onFail(String reason) {
                WaitDialog.close();
                // The callback can arrive after the dialog has left its activity; in that case
                // only the wait dialog is closed.
                if (getActivity() == null)
                    return;
                // Only the reason "INSUFFICIENT_RESOURCES" leads to the currency dialog. Any other
                // reason, including null or empty, shows the generic error.
                if (!TextUtils.isEmpty(reason) && reason.equals("INSUFFICIENT_RESOURCES")) {
                    NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD, cost, money).show(getFragmentManager());
                } else
                    new ErrorDialogFragment(getString(R.string.error_unknown)).show(getFragmentManager());
            }

            @Override
            public void onSuccess() {
                WaitDialog.close();
                if (getActivity() == null) {
                    return;
                }
                dismiss();

                SharedPreferences preferences = RPGPlusApplication.getSharedPreferences();
                // The "showBattle" preference defaults to true, except on low-end devices where it
                // defaults to false.
                boolean showBattle = preferences.getBoolean("showBattle", !RPGPlusApplication.isLowEndDevice());

                // The animation plays only when the preference allows it and LwfUtil.loadLibrary
                // returns true; otherwise the listener is notified at once. When the animation
                // does play, the listener runs after the animation dialog is dismissed.
                if (!showBattle || !LwfUtil.loadLibrary(getClass().getSimpleName())) {
                    if (listener != null) {
                        listener.onEvolveComplete();
                    }
                } else {
                    EvolveAnimationDialog evolveAnimationDialog = new EvolveAnimationDialog();
                    evolveAnimationDialog.show(getFragmentManager());
                    evolveAnimationDialog.setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(Intent resultIntent) {
                            if (listener != null) {
                                listener.onEvolveComplete();
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initializeFragments();
    }

    /**
     * Both EvolveListClickInterface callbacks are empty in this dialog.
     */
    @Override
    public void onUnitItemClick(LocalItemInterface unit) {

    }

    @Override
    public void onBaseUnitRemoved() {

    }

    /**
     * Called once the evolve has succeeded and any animation has been dismissed.
     */
    public interface OnEvolveCompleteListener {
        void onEvolveComplete();
    }
}
