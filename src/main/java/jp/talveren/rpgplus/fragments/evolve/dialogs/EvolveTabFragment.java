/*
 * Drives the evolve screen: it shows the player's money and gold, three toggle buttons, and two
 * child containers whose fragments are chosen from the static EvolveModel.CurrentStateStr.
 * onResume, base removal, successful unit clicks and a finished EvolveCompleteDialog all end in
 * refresh(). refresh() redraws through updateUi() and then, when the player's main-deck deltas are
 * not empty, flushes the command queue behind a WaitDialog and redraws again after a non-null
 * reply. The EvolveModel singleton holds the shared state: onStart resets its sort, clicks and
 * base removal change it, and onDestroy calls onBaseItemRemoved on it.
 */
package jp.talveren.rpgplus.fragments.evolve.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.RequestListener;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusSortFragment;
import jp.talveren.rpgplus.fragments.ToggleControl;
import jp.talveren.rpgplus.fragments.evolve.EvolveBaseUnitFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveCharacterFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveUnitsEmptyFragment;
import jp.talveren.rpgplus.fragments.evolve.EvolveUnitsFragment;
import jp.talveren.rpgplus.fragments.evolve.interfaces.EvolveListClickInterface;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.EvolveModel;
import jp.talveren.rpgplus.models.ISortable;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.utils.FormatUtil;

public class EvolveTabFragment extends RPGPlusSortFragment implements EvolveListClickInterface {

    public static final String TAG = EvolveTabFragment.class.getSimpleName();

    private TextView moneyText;
    private TextView goldText;

    /**
     * Cached from getChildFragmentManager() in onCreateView; the toggle listeners and updateUi()
     * read it, so it is null until the view has been created.
     */
    FragmentManager childFragmentManager;

    @Override
    public void onStop() {
        super.onStop();
        RPGPlusApplication.controller().getTutorial().deactivate(110);
    }

    @Override
    protected int getListId() {
        return 0;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evolve_tab_layout, container, false);

        childFragmentManager = getChildFragmentManager();

        moneyText = (TextView) view.findViewById(R.id.evolve_money_text);
        moneyText.setText(FormatUtil.formatNumberToLocalCurrency(RPGPlusApplication.gameModel().mActivePlayer.getMoney()));
        goldText = (TextView) view.findViewById(R.id.evolve_gold_text);
        goldText.setText(FormatUtil.formatNumberToLocalCurrency(RPGPlusApplication.gameModel().mActivePlayer.getGold()));


        TextView evolveUnitsButton = (TextView) view.findViewById(R.id.my_units_button);
        evolveUnitsButton.setText(getString(R.string.my_units));
        // Each toggle listener looks up the child by the tag equal to EvolveUnitsFragment's simple
        // class name; when the container holds EvolveUnitsEmptyFragment or nothing yet, the lookup
        // returns null and nothing is reloaded. Only this first button is added with true, and the
        // three buttons use indexes 0, 1 and 2.
        mMultiToggleControl.add(evolveUnitsButton, true, 0, new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                EvolveUnitsFragment myUnitsFrag = (EvolveUnitsFragment) childFragmentManager.findFragmentByTag(EvolveUnitsFragment.class.getSimpleName());
                if (myUnitsFrag != null) {
                    myUnitsFrag.onDataChanged();
                }
            }
        });

        // The same local variable is reused for the cards and crates buttons.
        evolveUnitsButton = (TextView) view.findViewById(R.id.cards_button);
        evolveUnitsButton.setText(getString(R.string.cards));

        mMultiToggleControl.add(evolveUnitsButton, false, 1, new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                EvolveUnitsFragment myUnitsFrag = (EvolveUnitsFragment) childFragmentManager.findFragmentByTag(EvolveUnitsFragment.class.getSimpleName());

                if (myUnitsFrag != null) {
                    myUnitsFrag.onDataChanged();
                }
            }
        });

        evolveUnitsButton = (TextView) view.findViewById(R.id.crates_button);
        evolveUnitsButton.setText(getString(R.string.evolve_crates));

        mMultiToggleControl.add(evolveUnitsButton, false, 2, new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                EvolveUnitsFragment myUnitsFrag = (EvolveUnitsFragment) childFragmentManager.findFragmentByTag(EvolveUnitsFragment.class.getSimpleName());

                if (myUnitsFrag != null) {
                    myUnitsFrag.onDataChanged();
                }
            }
        });


        return view;
    }

    @Override
    protected ISortable getSortable() {
        // The sort base class works on the EvolveModel singleton, whose sort onStart() resets each
        // time the fragment starts.
        return EvolveModel.getInstance();
    }

    @Override
    public boolean handleEvent(final FZEvent event) {
        return false;
    }

    @Override
    public void onBaseUnitRemoved() {
        // The model drops the base first, so the refresh() that follows picks child fragments from
        // the state after removal.
        EvolveModel.getInstance().onBaseItemRemoved();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same removal is applied to the singleton when the fragment goes away, with no
        // refresh because there is no screen left to draw.
        EvolveModel.getInstance().onBaseItemRemoved();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        EvolveModel.getInstance().resetSort();
    }

    /**
     * The wait dialog is shown before the model call and closed by both callbacks; the failure
     * message is ignored and only success redraws through refresh().
     */
    @Override
    public void onUnitItemClick(LocalItemInterface data) {
        WaitDialog.show(getContext());
        EvolveModel.getInstance().onCandidateItemSelected(data, new EvolveModel.EvolveAction() {

            @Override
            public void onFail(final String msg) {
                WaitDialog.close();
            }

            @Override
            public void onSuccess() {
                WaitDialog.close();
                refresh();
            }
        });

    }

    /**
     * Does nothing unless isSaveToManipulateUi() returns true. In the base-selected state the
     * selectable-units container gets EvolveUnitsFragment, or EvolveUnitsEmptyFragment when the
     * list is empty, and the base container gets EvolveBaseUnitFragment with "removeable" true;
     * the start state makes the same list choice but shows EvolveCharacterFragment; every other
     * state shows EvolveCompleteDialog. Each container is replaced in its own transaction.
     */
    final void updateUi() {
        if (isSaveToManipulateUi()) {
            moneyText.setText(FormatUtil.formatNumberToLocalCurrency(RPGPlusApplication.gameModel().mActivePlayer.getMoney()));
            goldText.setText(FormatUtil.formatNumberToLocalCurrency(RPGPlusApplication.gameModel().mActivePlayer.getGold()));

            if (EvolveModel.CurrentStateStr.equals(EvolveModel.BASE_SELELCTED)) {
                FragmentTransaction transat = childFragmentManager.beginTransaction();
                if (EvolveModel.getInstance().getSelectableList().isEmpty()) {
                    FragmentUtils.replaceFragment(getContext(), transat, EvolveUnitsEmptyFragment.class, R.id.evolve_selectable_units_fragment_container);
                } else {
                    FragmentUtils.replaceFragment(getContext(), transat, EvolveUnitsFragment.class, R.id.evolve_selectable_units_fragment_container);
                }
                transat.commit();

                transat = childFragmentManager.beginTransaction();
                FragmentUtils.replaceFragment(getContext(), transat, EvolveBaseUnitFragment.class, R.id.evolve_base_units_fragment_container, "removeable", true);
                transat.commit();
            } else if (EvolveModel.CurrentStateStr.equals(EvolveModel.STATE_START)) {
                // initState() runs before getSelectableList() is read, so the empty-or-list choice
                // is made on the model after initialization.
                EvolveModel.getInstance().initState();

                FragmentTransaction transat = childFragmentManager.beginTransaction();
                if (EvolveModel.getInstance().getSelectableList().isEmpty()) {
                    FragmentUtils.replaceFragment(getContext(), transat, EvolveUnitsEmptyFragment.class, R.id.evolve_selectable_units_fragment_container);
                } else {
                    FragmentUtils.replaceFragment(getContext(), transat, EvolveUnitsFragment.class, R.id.evolve_selectable_units_fragment_container);
                }
                transat.commit();

                transat = childFragmentManager.beginTransaction();
                FragmentUtils.replaceFragment(getContext(), transat, EvolveCharacterFragment.class, R.id.evolve_base_units_fragment_container);
                transat.commit();

            } else {
                // Completion refreshes only while this fragment is still added and visible, since
                // refresh() needs its context and child fragment manager.
                new EvolveCompleteDialog(new EvolveCompleteDialog.OnEvolveCompleteListener() {

                    @Override
                    public void onEvolveComplete() {
                        if (isVisible() && isAdded()) {
                            refresh();
                        }
                    }
                }).show(getFragmentManager());
            }

            // Checked after whichever branch ran: a non-empty buffer shows EvolveSuccessDialog
            // with the entry under KEY_BUFFER_NEW, and the buffer is cleared right after show() so
            // a later updateUi(), such as the one in the flush callback, does not show the same
            // dialog again.
            if (!EvolveModel.getInstance().getBuffer().isEmpty()) {
                EvolveSuccessDialog dialog = new EvolveSuccessDialog();
                dialog.setUnit(EvolveModel.getInstance().getBuffer().get(EvolveModel.KEY_BUFFER_NEW));
                dialog.setOnDismissListener(new OnDialogDismissListener() {

                    @Override
                    public void onDismiss(final Intent data) {
                        // nothing to do when the dialog closes
                    }
                });
                dialog.show(getFragmentManager(), "dialog");
                EvolveModel.getInstance().getBuffer().clear();
            }
        }

    }

    /**
     * Local data is drawn first so the screen updates without waiting; the server round trip
     * happens only when the main-deck deltas are not empty, and otherwise this is just updateUi().
     */
    final void refresh() {
        updateUi();

        if (!RPGPlusApplication.gameModel().mActivePlayer.isPlayerDeltasMainDeckEmpty()) {
            WaitDialog.show(getContext());
            RPGPlusApplication.controller().mCommandQueue.flushCommands(new RequestListener() {

                @Override
                public void onResponseReceived(ServerResponse response) {
                    // If the wait dialog is already closed when the reply arrives, the reply is
                    // dropped with no model refresh or redraw; a null response closes the dialog
                    // but also skips the refresh.
                    if (!WaitDialog.isClose()) {
                        WaitDialog.close();
                        if (response != null) {
                            EvolveModel.getInstance().refresh();
                            updateUi();
                        }
                    }
                }
            });

        }

    }

}
