/*
 * Drives the main deck screen. A content area swaps between an items list and a party list, which
 * are child fragments, beneath three filter toggles and a party toggle that shows selected and max
 * counts. It also has a reserve button showing the reserve count and an auto-select button. Data
 * comes from the MainDeckModel singleton. Each change path (auto-select results, DataChangedEvent,
 * reserve changes) refreshes the labels and calls onDataChanged on whichever child fragments are
 * attached. Picking a filter while in party mode switches back to the items list. Sorting goes
 * through RPGPlusSortFragment, with MainDeckModel as the sortable.
 */
package jp.talveren.rpgplus.fragments.units.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.dialogs.DialogHelper;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.FragmentUtils;
import jp.talveren.rpgplus.fragments.RPGPlusSortFragment;
import jp.talveren.rpgplus.fragments.ToggleControl;
import jp.talveren.rpgplus.fragments.units.MainDeckItemsFragment;
import jp.talveren.rpgplus.fragments.units.PartyFragment;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.fragments.units.event.TabWillChangedEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.ISortable;
import jp.talveren.rpgplus.models.MainDeckModel;
import jp.talveren.rpgplus.utils.ViewUtil;

/**
 * Implements the reserve listener so the reserve dialog, which receives this fragment, can call
 * onReserveChanged.
 */
public final class UnitMainDeckFragment extends RPGPlusSortFragment implements UnitReserveFragment.OnReserveChangedListener {
    private static final String logTag = UnitMainDeckFragment.class.getSimpleName();

    private TextView            partyToggle;
    private ActivePlayer        activePlayer;
    private FragmentManager     childManager;
    /**
     * True while PartyFragment is showing. showPartyTab sets it, showItemsTab clears it, and the
     * filter listener reads it.
     */
    boolean                     partyMode  = false;
    /**
     * The tab index that PartyIsFullDialog sends in its TabWillChangedEvent. handleEvent reacts
     * only to this value.
     */
    public static final int      TAB_INDEX_PARTY = 3;
    private Button           reserveButton;
    private Button           autoSelectButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unitmain, container, false);

        // Kept for tab swaps and for finding the attached child fragments in updateData.
        childManager = getChildFragmentManager();

        reserveButton = (Button) view.findViewById(R.id.fragment_unit_reserve);
        reserveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes this fragment as the listener, so changes made in the reserve dialog come
                // back through onReserveChanged.
                DialogHelper.showUnitReserveDialog(getContext(), getFragmentManager(), UnitMainDeckFragment.this);
            }
        });
        
        autoSelectButton = (Button) view.findViewById(R.id.auto_select);
        autoSelectButton.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		final MainDeckModel mainDeck = MainDeckModel.getInstance();

        		// Every hero is already in the party and all of them fit
        		if(RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size() == mainDeck.selectedPlayerItems.size() 
        				&& RPGPlusApplication.gameModel().mActivePlayer.getPlayerItems().size() <= RPGPlusApplication.gameModel().mActivePlayer.getMaxPartySize()) {
        			// With 5 heroes, 5 selected and a max party of 6, this dialog shows. With 5 of
        			// 5 selected and a max of 4, or with 4 of 5 selected, the auto-select request
        			// is sent.
        			new NoMoreHeroesDialog().show(getChildFragmentManager());
        		} else {           
        			// The wait dialog opens before the request, and each callback closes it.
        			WaitDialog.show(getContext());

        			mainDeck.autoSelect(new MainDeckModel.PartyActionListener() {
        				@Override
        				public void onSuccess() {
        					// The callback arrives after the request and touches views and
        					// fragment managers, so work happens only while resumed. The wait
        					// dialog closes in any case.
        					WaitDialog.close();
        					if(isResumed()) {
        						MainDeckModel.getInstance().sync();
        						updateData();
        						updateCountLabel();
        					}
        				}

        				@Override
        				public void onError(int error) {
        					WaitDialog.close();
        					if (isResumed()) {
        						// ERROR_SERVER shows an error with the no-more-heroes text and
        						// ERROR_PARTY_FULL shows PartyIsFullDialog. Any other code only refreshes.
        						switch (error) {
        						case MainDeckModel.ERROR_SERVER:
        							new ErrorDialogFragment(getString(R.string.no_more_heroes_left)).show(getFragmentManager());
        							break;
        						case MainDeckModel.ERROR_PARTY_FULL:
        							new PartyIsFullDialog().show(getFragmentManager(), "warning");
        							break;
        						}
        						// Every error path, including unknown codes, ends with the same
        						// refresh as success.
        						MainDeckModel.getInstance().sync();
        						updateData();
        						updateCountLabel();
        					}
        				}});

        		}
        	}
        });

        // The active player is read once when the view is created. The count label and the reserve
        // button later use this cached reference.
        activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        updateReserveButton(activePlayer);

        partyToggle = (TextView) view.findViewById(R.id.fragment_unitmain_party);

        // One listener is shared by the three filter toggles. In party mode it first swaps back to
        // the items list, then refreshes the children.
        ToggleControl.ToggleListener listener = new ToggleControl.ToggleListener() {
            @Override
            public void onToggle() {
                if (partyMode) {
                    showItemsTab();
                }
                updateData();
            }
        };

        TextView all = (TextView) view.findViewById(R.id.fragment_items_header_toggles_all);
        all.setText(getString(R.string.all));
        // Indexes 0, 1 and 2 tell the all, equips and consumables toggles apart. Only "all" is
        // added with true.
        mMultiToggleControl.add(all, true, 0, listener);

        TextView equips = (TextView) view.findViewById(R.id.fragment_items_header_toggles_equips);
        equips.setText(getString(R.string.equip_plural));
        mMultiToggleControl.add(equips, false, 1, listener);

        TextView consumables = (TextView) view.findViewById(R.id.fragment_items_header_toggles_consumalbes);
        consumables.setText(getString(R.string.consumalbe_plural));
        mMultiToggleControl.add(consumables, false, 2, listener);

        // This must run after partyToggle and childManager are assigned, because showItemsTab uses
        // both.
        showItemsTab();

        // Besides wiring the party toggle, this sets the count label for the first time.
        bindListeners();

        MainDeckModel mainDeck = MainDeckModel.getInstance();
        // The model is synced and then given its default order before the lists show it.
        mainDeck.sync();
        mainDeck.defaultSort();

        return view;
    }

    @Override
    public void enableAllViews(boolean enabled) {
        // getView is non-null only between onCreateView and onDestroyView, so the method must be
        // called only while the view exists.
        View view = getView();
        View reserveView = view.findViewById(R.id.fragment_unit_reserve);
        View autoSelectView = view.findViewById(R.id.auto_select);
        View partyView = view.findViewById(R.id.fragment_unitmain_party);
        View allView = view.findViewById(R.id.fragment_items_header_toggles_all);
        View equipsView = view.findViewById(R.id.fragment_items_header_toggles_equips);
        View consumablesView = view.findViewById(R.id.fragment_items_header_toggles_consumalbes);

        ViewUtil.enableView(reserveView, enabled);
        ViewUtil.enableView(autoSelectView, enabled);
        ViewUtil.enableView(partyView, enabled);
        ViewUtil.enableView(allView, enabled);
        ViewUtil.enableView(equipsView, enabled);
        ViewUtil.enableView(consumablesView, enabled);
    }

    final void showItemsTab() {
        partyMode = false;
        partyToggle.setSelected(false);
        FragmentTransaction ft = childManager.beginTransaction();
        // Replaces whatever occupies the content area with the items list.
        FragmentUtils.replaceFragment(getActivity(), ft, MainDeckItemsFragment.class, R.id.fragment_unitmain_content);
        ft.commit();
    }

    private void bindListeners() {
        partyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPartyTab();
            }
        });

        updateCountLabel();
    }

    /**
     * Besides showing the party list, this deselects every filter toggle and clears the model's
     * sort type.
     */
    final void showPartyTab() {
        partyMode = true;
        FragmentTransaction ft = childManager.beginTransaction();
        FragmentUtils.replaceFragment(getActivity(), ft, PartyFragment.class, R.id.fragment_unitmain_content);
        ft.commit();
        partyToggle.setSelected(true);
        mMultiToggleControl.unselectAll();
        MainDeckModel.getInstance().clearSortType();
    }

    final void updateCountLabel() {
        // Returns early when there is no activity or the main tutorial is unfinished, and the
        // label keeps its old text.
        if (getActivity() == null || !RPGPlusApplication.controller().getTutorial().isMainTutorialFinished())
            return;

        String label = getString(R.string.party);
        // A null active player or a null selection list counts as 0. For example, 4 selected with
        // a max of 6 gives the party text followed by "(4/6)".
        int maxParty = 0;
        if (activePlayer != null) {
            maxParty = activePlayer.getMaxPartySize();
        }
        int activeParty = 0;
        if (MainDeckModel.getInstance().getSelectedPlayerItems() != null) {
            activeParty = MainDeckModel.getInstance().getSelectedPlayerItems().size();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(label).append("(").append(activeParty).append('/').append(maxParty).append(')');
        partyToggle.setText(stringBuilder.toString());
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        // Events arriving while not resumed are swallowed without touching views. The method
        // returns true in every case.
        if (!isResumed()) {
            return true;
        }
        if (event instanceof DataChangedEvent) {

            updateCountLabel();
            updateReserveButton(activePlayer);

        } else if (event instanceof TabWillChangedEvent) {
            switch (((TabWillChangedEvent) event).getIndex()) {
                case TAB_INDEX_PARTY:
                    // Clicking the toggle runs its listener, which calls showPartyTab. Other tab
                    // indexes are ignored.
                    partyToggle.performClick();
                    break;

                default:
                    break;
            }
        }

        return true;
    }

    private void updateReserveButton(ActivePlayer activePlayer) {
        if (activePlayer != null) {
            // With 7 reserve items the button reads the reserve label followed by " (7)". With no
            // player it shows only the label.
            int unselectPlayerItems = activePlayer.getReservePlayerItemsCount();
            reserveButton.setText(getActivity().getString(R.string.unit_reserve_units) + " (" + unselectPlayerItems + ")");
        } else {
            reserveButton.setText(getActivity().getString(R.string.unit_reserve_units));
        }
    }

    @Override
    public void onPause() {
        // updateArea runs before the superclass pause.
        RPGPlusApplication.controller().updateArea();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // If the main tutorial is still unfinished when the view is torn down, deactivate is
        // called with 18 and the activity.
        if(!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished()){
            RPGPlusApplication.controller().getTutorial().deactivate(18, this.getActivity());
        }

        super.onDestroyView();
    }

    // MARK: RPGPlusSortFragment overrides

    @Override
    protected ISortable getSortable() {
        return MainDeckModel.getInstance();
    }

    @Override
    protected int getListId() {
        // This screen reports list id 0 to the sort base class.
        return 0;
    }

    public void updateData() {
        // Children are found by their simple class name tag. Only a child that is attached gets
        // onDataChanged, and missing ones are skipped.
        MainDeckItemsFragment item = (MainDeckItemsFragment) childManager.findFragmentByTag(MainDeckItemsFragment.class
                .getSimpleName());
        if (item != null) {
            item.onDataChanged();
        }
        PartyFragment party = (PartyFragment) childManager.findFragmentByTag(PartyFragment.class.getSimpleName());
        if (party != null) {
            party.onDataChanged();
        }
    }

    @Override
    public void onReserveChanged() {
        // Refreshes the count label, the reserve count and both child lists after the reserve
        // dialog changes the selection.
        updateCountLabel();
        updateReserveButton(activePlayer);
        updateData();        
    }
}
