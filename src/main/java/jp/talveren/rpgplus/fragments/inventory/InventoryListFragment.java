/*
 * Shows one inventory tab as a horizontal list of the active player's buildings and props, crates
 * or consumables, picked by the item type in the fragment's arguments. Opening a crate sends an
 * open command. On success it refreshes the list and then shows either a summon animation or a
 * summary dialog, based on a stored preference and whether the animation library loads. Using a
 * consumable sends a synchronous apply command behind a wait dialog. It then asks the parent tab
 * fragment to float a green banner over the tapped tile and rebuilds the special list.
 */
package jp.talveren.rpgplus.fragments.inventory;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ConsumableUseParams;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.store.animation.SummonAnimationDialog;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalConsumable;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPlayerInventoryCrate;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.CrateOpenCommand;
import jp.talveren.rpgplus.models.communication.CrateOpenCommand.OnCrateOpenListener;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.MysteryGroupUtil;
import jp.talveren.uilib.common.HorizontalListView;

public class InventoryListFragment extends RPGPlusFragment {
    private static final String TAG = InventoryListFragment.class.getSimpleName();
    public static final String ITEM_TYPE_BUILDINGS = "buildings";
    public static final String ITEM_TYPE_CRATES = "crates";
    public static final String ITEM_TYPE_SPECIAL = "special";
    public static final String EXTRA_ITEM_TYPE = "item_type";
    /**
     * Only assigned when the crates tab is shown and stays null for the other types, which
     * disableItemsExcept checks for; getCrateAdapter can return null.
     */
    private CratesAdapter cratesAdapter;

    /**
     * Root view of this fragment, kept so useConsumable can rebuild the special list and scrolling
     * can be toggled after creation.
     */
    HorizontalListView itemListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemListView = (HorizontalListView)inflater.inflate(R.layout.item_tab_list_layout, container, false);

        // Arguments must be present; InventoryMainTabFragment.createArgs supplies them. An unknown
        // or missing type leaves the list without an adapter.
        String itemType = getArguments().getString(EXTRA_ITEM_TYPE);
        if (ITEM_TYPE_BUILDINGS.equals(itemType)) {
            loadBuildings(itemListView);
        } else if (ITEM_TYPE_CRATES.equals(itemType)) {
            loadCrates(itemListView);
        } else if (ITEM_TYPE_SPECIAL.equals(itemType)) {
            loadSpecial(itemListView);
        }

        return itemListView;
    }

    private void loadBuildings(HorizontalListView listView) {
        // The cast requires the parent fragment to be an InventoryMainTabFragment, which holds
        // when the tab host created this fragment.
        BuildingsAdapter adapter = new BuildingsAdapter(getActivity(), (InventoryMainTabFragment) getParentFragment());
        adapter.setList(RPGPlusApplication.gameModel().mActivePlayer.getPlayerInventoryBuildingsAndProps());
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
    }
 
    private void loadCrates(HorizontalListView listView) {
        // The anonymous subclass supplies the crate-open behaviour, and the field keeps it
        // reachable so crates can be enabled or disabled from outside.
        cratesAdapter = new CratesAdapter(getActivity()) {
            @Override
            public void openCrate(LocalPlayerInventoryCrate crate, boolean max) {
                new CrateOpenCommand(getActivity(), crate, max, new OnCrateOpenListener() {

                    /** {@inheritDoc} */
                    @Override
                    public void onCrateOpenSuccess(LocalMysteryGroup crateGroup, List<Item> wonItems) {
                        // update player inventory because the open was successful
                        setData();

                        SharedPreferences sp = RPGPlusApplication.getSharedPreferences();
                        // When the user has never set "showAnimation", the animation defaults to
                        // on except on devices reported as low end.
                        boolean show_anim = sp.getBoolean("showAnimation", !RPGPlusApplication.isLowEndDevice());

                        // The animation dialog needs the LWF library loaded; if loading fails, the
                        // summary dialog still lists the won items.
                        if (show_anim && LwfUtil.loadLibrary(getClass().getSimpleName())) {
                            SummonAnimationDialog dialog = SummonAnimationDialog.newInstance(wonItems, crateGroup);
                            dialog.show(getFragmentManager());
                        } else {
                            MysteryGroupUtil.openCrateSummaryDialog(getFragmentManager(), wonItems, crateGroup);
                        }
                    }
                }).execute();
            }
        };
        listView.setAdapter(cratesAdapter);
    }

    /**
     * Runs at creation and again after each successful use, building a fresh adapter so quantities
     * and the energy or stamina button states match the player's current values.
     */
    final void loadSpecial(final HorizontalListView listView) {
        final ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;

        SpecialAdapter.OnConsumableClickListener listener = new SpecialAdapter.OnConsumableClickListener() {
            @Override
            public void onConsumableClicked(final LocalConsumable consumable, final View view) {
                useConsumable(consumable, view);
            }
        };

        List<LocalConsumable> consumables = player.getPlayerConsumables();
        // Sorts the returned list in place by ascending display order, so orders 3, 1, 2 end up as
        // 1, 2, 3.
        Collections.sort(consumables, new Comparator<LocalConsumable>() {
            /** {@inheritDoc} */
            @Override
            public int compare(LocalConsumable lhs, LocalConsumable rhs) {
                return compareByDisplayOrder(lhs, rhs);
            }

            /**
             * Compares two LocalConsumable instances according to their
             * consumable display order, such that those with smaller values
             * appear first.
             */
            public int compareByDisplayOrder(LocalConsumable lhs, LocalConsumable rhs) {
                // A negative result puts lhs first, for example 1 - 3 = -2.
                return lhs.getConsumable().mDisplayOrder - rhs.getConsumable().mDisplayOrder;
            }
        });


        SpecialAdapter adapter = new SpecialAdapter(this.getContext(), listener);
        adapter.setList(consumables);
        listView.setAdapter(adapter);
    }

    /**
     * Passes the index straight to the crates adapter and does nothing when this fragment shows
     * another item type.
     */
    public void disableItemsExcept(int cratesExcept) {
        if ( cratesAdapter != null) {
            cratesAdapter.setEnable(cratesExcept);
        }
    }

    /**
     * Enable or disable scrolling on the item list view.
     */
    public void setItemListViewScrollable(boolean set) {
        // Must be called only after onCreateView, because itemListView is assigned there.
        itemListView.setScrollEnabled(set);
    }

    public CratesAdapter getCrateAdapter() {
        return cratesAdapter;
    }

    /**
     * Calls server to use the selected consumable.
     */
    final void useConsumable(final LocalConsumable consumable, final View view) {
        // Energy and stamina consumables qualify only while the matching bar is below its maximum,
        // and every other type always qualifies; a tap that does not qualify sends nothing.
        boolean isElligible = false;

        //check if eligible
        if("energy".equals(consumable.getConsumable().mType)) {
            ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
            if(player.getEnergy() < player.getMaxEnergy()){
                isElligible = true;
            }
        }else if("stamina".equals(consumable.getConsumable().mType)){
            ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
            if(player.getStamina() < player.getMaxStamina()){
                isElligible = true;
            }
        }else {
            isElligible = true;
        }

        if(isElligible) {
            // Both command callbacks close this dialog before doing anything else.
            WaitDialog.show(getContext());
            ConsumableUseParams params = new ConsumableUseParams(consumable.getConsumable());
            // The command targets "apply" on "consumables.consumables", with parameters built from
            // the consumable's data row.
            new MapCommand("apply", "consumables.consumables", params, Command.SYNCHRONOUS, null, new CommandProtocol() {

                @Override
                public void onCommandError(CommandResponse response, String error, String message) {
                    WaitDialog.close();

                    if (!"".equals(error)) {
                        new ErrorDialogFragment(error).show(getFragmentManager());
                    }
                    else {
                        new ErrorDialogFragment(error).show(getFragmentManager());
                    }
                }

                @Override
                public void onCommandSuccess(CommandResponse response) {
                    WaitDialog.close();

                    // If the parent is gone, the banner is skipped but the list is still reloaded.
                    InventoryMainTabFragment parentFragment = (InventoryMainTabFragment) getParentFragment();
                    if(parentFragment != null) {
                        //banner
                        int[] coords = new int[2];
                        view.getLocationOnScreen(coords);
                        // Takes the centre of the tapped view in screen coordinates; a view at
                        // (100, 400) sized 80 by 60 gives (140, 430), which the parent converts to
                        // its own coordinates.
                        int xPos = coords[0] + view.getWidth() / 2;
                        int yPos = coords[1] + view.getHeight() / 2;

                        List<String> texts = new ArrayList<String>();
                        Consumable con = consumable.getConsumable();

                        // Talent resets get a fixed label, and other types use their type name, so
                        // "energy" gives "Refilled energy".
                        if ("player_talent_reset".equals(con.mType)) {
                            texts.add("Reset Talent Points");
                        } else {
                            texts.add(String.format("Refilled %s", con.mType));
                        }
                        List<Integer> colors = new ArrayList<Integer>();
                        // Exactly one colour for the one text, since showFloatingTexts ignores
                        // lists of different sizes.
                        colors.add(Color.GREEN);
                        parentFragment.showFloatingTexts(texts, colors, xPos, yPos);
                    }

                    // Rebuilding shows the reduced quantity and re-evaluates which use buttons are
                    // enabled.
                    loadSpecial(itemListView);
                }
            });
        }
    }
}
