/*
 * Drives the enhance tab: it hosts child fragments in three frame layouts and swaps or notifies
 * them according to the state held by the EnhanceModel singleton. User actions arrive through the
 * EnhanceListInterface callbacks and are passed on to the model, and only a returned state of 0
 * triggers updateView. updateView redraws the currency text and child fragments. If the active
 * player's main-deck deltas are not empty, it also flushes the command queue and redraws again
 * from the refreshed model. onStart resets the model with initState before onResume redraws from
 * it.
 */
package jp.talveren.rpgplus.fragments.enhance.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.communication.RequestListener;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.controllers.tutorial.sections.Section;
import jp.talveren.rpgplus.data.json.ServerResponse;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusSortFragment;
import jp.talveren.rpgplus.fragments.ToggleControl;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.EnhanceResultListener;
import jp.talveren.rpgplus.fragments.enhance.ISectionUpdate;
import jp.talveren.rpgplus.fragments.enhance.fragments.EnhanceBaseUnitFragment;
import jp.talveren.rpgplus.fragments.enhance.fragments.EnhanceCharacterFragment;
import jp.talveren.rpgplus.fragments.enhance.fragments.EnhanceSelectUnitsInfoFragment;
import jp.talveren.rpgplus.fragments.enhance.fragments.EnhanceSelectedUnitsFragment;
import jp.talveren.rpgplus.fragments.enhance.fragments.EnhanceUnitsFragment;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListInterface;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.models.ISortable;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.utils.FormatUtil;

public class EnhanceTabFragment extends RPGPlusSortFragment implements ISectionUpdate, EnhanceListInterface {

    public final static String TAG = EnhanceTabFragment.class.getSimpleName();
    private FragmentManager childFragmentManager;
    private TextView moneyText, goldText;
    int enhanceCount = 0;


    @Override
    protected int getListId() {
        return 0;
    }

    @Override
    protected ISortable getSortable() {
        return EnhanceModel.getInstance();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    public void onAutoSelect() {
        // The model applies the automatic selection and returns a state code; any value other than
        // 0 leaves the screen as it is.
        final int state = EnhanceModel.getInstance().onAutoSelect();
        if (state == 0) {
            updateView();
        }
    }

    @Override
    public void onBaseUnitRemoved() {
        // Same pattern as onAutoSelect: the model removes the base item and the view is redrawn
        // only when it reports 0.
        final int state = EnhanceModel.getInstance().onBaseItemRemoved();
        if (state == 0) {
            updateView();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.f_enhance_tab_fragment, container, false);
        // Kept in a field because refreshDisplay, showEnhanceSuccess and both notify methods use
        // it. Those methods therefore depend on onCreateView having run first.
        childFragmentManager = getChildFragmentManager();
        moneyText = (TextView) v.findViewById(R.id.tvEnhanceTabMoney);
        goldText = (TextView) v.findViewById(R.id.tvEnhanceTabGold);
        final TextView tvMultiAll = (TextView) v.findViewById(R.id.tvUnitsFzTabAll);
        tvMultiAll.setText(getString(R.string.all));
        // The three toggles share mMultiToggleControl under indices 0, 1 and 2, with "all"
        // starting selected. Each one only asks the units list fragment to reload its data.
        mMultiToggleControl.add(tvMultiAll, true, 0, new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                notifyUnitsFragment();
            }
        });

        final TextView tvMultiBuy = (TextView) v.findViewById(R.id.tvUnitsFzTabBought);
        tvMultiBuy.setText(getString(R.string.by_pawn));
        mMultiToggleControl.add(tvMultiBuy, false, 1, new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                notifyUnitsFragment();

            }
        });
        final TextView tvMultiEarn = (TextView) v.findViewById(R.id.tvUnitsFzTabEarned);
        tvMultiEarn.setText(getString(R.string.fz_earned));
        mMultiToggleControl.add(tvMultiEarn, false, 2, new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                notifyUnitsFragment();
            }
        });
        // The units list is placed once, here; refreshDisplay never replaces flEnhanceTabUnits and
        // only notifies the fragment already in it.
        final FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        FragmentUtils.replaceFragment(getActivity(), fragmentTransaction, EnhanceUnitsFragment.class,
                R.id.flEnhanceTabUnits);
        fragmentTransaction.commit();

        return v;
    }

    @Override
    public void onEnhance(final int goldCost) {
        // The wait dialog opens before the model request and is closed first thing in both onFail
        // and onSuccessed, so it never stays over a result dialog.
        WaitDialog.show(getActivity(), true);
        EnhanceModel.getInstance().onEnhance(new EnhanceResultListener() {

            @Override
            public void onFail(String msg) {
                WaitDialog.close();
                // The isEmpty check keeps a null message away from equals. Only
                // "INSUFFICIENT_RESOURCES" opens the currency prompt, passing goldCost and the
                // player's money cast to int. Any other message, including null or empty, shows
                // the generic error dialog.
                if (!TextUtils.isEmpty(msg) && msg.equals("INSUFFICIENT_RESOURCES")) {
                    NeedMoreCurrencyDialog.newInstance(NeedMoreCurrencyDialog.GOLD, goldCost,
                            (int) RPGPlusApplication.gameModel().mActivePlayer.getMoney()).show(getFragmentManager());
                } else {
                    new ErrorDialogFragment(getString(R.string.error)).show(getFragmentManager());
                }
            }

            @Override
            public void onSuccessed(final LocalPlayerItem newItem, final LocalPlayerItem oldItem) {
                WaitDialog.close();


                // The animation plays only if the "showAnimation" preference is true and the LWF
                // library loads. That preference defaults to true unless the device is low end.
                // With the animation, the success dialog waits for its dismiss listener; otherwise
                // it appears at once.
                if (RPGPlusApplication.getSharedPreferences().getBoolean("showAnimation", !RPGPlusApplication.isLowEndDevice()) && LwfUtil.loadLibrary(getClass().getSimpleName())) {
                    final EnhanceAnimationDialog animDlg = new EnhanceAnimationDialog();
                    animDlg.show(getFragmentManager());
                    animDlg.setOnDismissListener(new OnDialogDismissListener() {

                        @Override
                        public void onDismiss(Intent resultIntent) {
                            showEnhanceSuccess(newItem, oldItem);
                        }
                    });
                } else {
                    showEnhanceSuccess(newItem, oldItem);
                }
            }
        });
    }

    @Override
    public void onRemoveAllSelected() {
        // Update UI
        final int state = EnhanceModel.getInstance().onRemoveAllSelected();
        if (state == 0) {
            updateView();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume makes currency and child fragments match the model after
        // returning from another screen.
        updateView();
    }

    @Override
    public void onSelectedItemClick(EnhanceItem data) {
        // Tapping an already selected item removes it from the model's selection; a redraw follows
        // only on state 0.
        final int state = EnhanceModel.getInstance().onSeletedItemRemoved(data);
        if (state == 0) {
            updateView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the selection state is reset each time the fragment becomes
        // visible, before onResume calls updateView.
        EnhanceModel.getInstance().initState();
    }

    @Override
    public void onUnitItemClick(EnhanceItem data) {
        // Update UI
        final int state = EnhanceModel.getInstance().onCandidateItemSelected(data);
        if (state == 0) {
            // The tutorial check runs only when the model accepted the candidate (state 0) and a
            // tutorial section is currently active.
            final Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
            final Section currentSection = tutorial.mCurrentSection;
            if (currentSection != null) {
                final int sectionId = currentSection.getIndex();
                // Tutorial sections 102 and 103 end once a candidate unit is picked
                if (sectionId == 103 || sectionId == 102) {
                    tutorial.deactivate(sectionId);
                }

            }
            updateView();
        }
    }

    @Override
    public void onUpdateSection() {
        updateView();
    }

    final void showEnhanceSuccess(LocalItemInterface newItem, LocalItemInterface oldItem) {
        // When either item is null, nothing is shown after a successful enhance. The dialog goes
        // through the child fragment manager under the tag "dialog", whereas the error dialogs use
        // getFragmentManager.
        if (newItem != null && oldItem != null) {
            final EnhanceSuccessDialog successDialog = new EnhanceSuccessDialog(newItem, oldItem);
            successDialog.show(childFragmentManager.beginTransaction(), "dialog");
        }
    }

    final void refreshDisplay() {
        // When isSaveToManipulateUi is false, the whole refresh is skipped, including the currency
        // text; a later updateView call has to catch up.
        if (isSaveToManipulateUi()) {
            final int state = EnhanceModel.getInstance().getState();
            moneyText.setText(FormatUtil.formatNumberToLocalCurrency(RPGPlusApplication.gameModel().mActivePlayer.getMoney()));
            goldText.setText(FormatUtil.formatNumberToLocalCurrency(RPGPlusApplication.gameModel().mActivePlayer.getGold()));
            // STATE_START puts the character fragment and the select-info fragment (argument 0) in
            // place, then notifies the units list. Any state not matched by the three branches
            // only updates the two currency labels.
            if (state == EnhanceModel.STATE_START) {
                FragmentTransaction fTran = childFragmentManager.beginTransaction();
                FragmentUtils.replaceFragment(getActivity(), fTran, EnhanceCharacterFragment.class, R.id.flEnhanceTabCharacter);
                FragmentUtils.replaceFragment(getActivity(), fTran, EnhanceSelectUnitsInfoFragment.class, R.id.flEnhanceTabInfo, "select", 0);
                fTran.commit();
                notifyUnitsFragment();

            } else if (state == EnhanceModel.STATE_JUST_SELECT_BASE) {
                // In STATE_JUST_SELECT_BASE the info frame switches to argument 1 and the
                // character frame to the base unit fragment, committed as two separate
                // transactions.
                FragmentTransaction fTran = childFragmentManager.beginTransaction();
                notifyUnitsFragment();
                FragmentUtils.replaceFragment(getActivity(), fTran, EnhanceSelectUnitsInfoFragment.class, R.id.flEnhanceTabInfo, "select", 1);
                fTran.commit();
                fTran = childFragmentManager.beginTransaction();
                FragmentUtils.replaceFragment(getActivity(), fTran, EnhanceBaseUnitFragment.class, R.id.flEnhanceTabCharacter);
                fTran.commit();
            } else if (state == EnhanceModel.STATE_SELECT) {
                // In STATE_SELECT the base unit fragment is already present, so it is only
                // notified, while the info frame is replaced by the selected-units list.
                notifyUnitsFragment();
                notifyBaseUnitFragment();
                FragmentTransaction fTran = childFragmentManager.beginTransaction();
                FragmentUtils.replaceFragment(getActivity(), fTran, EnhanceSelectedUnitsFragment.class, R.id.flEnhanceTabInfo);
                fTran.commit();
            }
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    private void notifyBaseUnitFragment() {
        // Looked up by its class simple name as tag; when no such fragment is attached, the call
        // does nothing.
        EnhanceBaseUnitFragment fz = (EnhanceBaseUnitFragment) childFragmentManager.findFragmentByTag(EnhanceBaseUnitFragment.class.getSimpleName());
        if (fz != null) {
            fz.notifyDataChanged(false);
        }
    }

    final void notifyUnitsFragment() {
        EnhanceUnitsFragment fz = (EnhanceUnitsFragment) childFragmentManager.findFragmentByTag(EnhanceUnitsFragment.class.getSimpleName());
        if (fz != null) {
            fz.onDataChanged();
        }
    }

    public void updateView() {
        refreshDisplay();
        // Pending main-deck deltas mean local changes not yet sent. The queue is flushed behind a
        // wait dialog, and the display is redrawn once more after the response.
        if (!RPGPlusApplication.gameModel().mActivePlayer.isPlayerDeltasMainDeckEmpty()) {
            WaitDialog.show(getContext());
            RPGPlusApplication.controller().mCommandQueue.flushCommands(new RequestListener() {
                @Override
                public void onResponseReceived(ServerResponse data) {
                    // The handler acts only while the wait dialog is still open, so if something
                    // else closed it the refresh is skipped. A null response closes the dialog
                    // without refreshing.
                    if (!WaitDialog.isClose()) {
                        WaitDialog.close();
                        if (data != null) {
                            // The model is refreshed before refreshDisplay so the redraw reads the
                            // state that follows the server response.
                            EnhanceModel.getInstance().refresh();
                            refreshDisplay();
                        }
                    }
                }
            });
        }
    }
}
