/*
 * Dialog that shows the outcome of a battle. onCreateView reads a serialized BattleResult from the
 * arguments. It then rebuilds the attacker and defender combatant lists from the battle
 * components: items first, then the unit-skill casts attached to them. Next it binds the views,
 * starts image loading for those lists, and fills in the list adapters and total damage. The order
 * matters, because each later step reads the lists the first step filled. The stats button
 * switches between the icon grids and the combatant lists.
 */
package jp.talveren.rpgplus.fragments.rivals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.AttributeMap;
import jp.talveren.rpgplus.data.json.BattleComponent;
import jp.talveren.rpgplus.data.json.BattleResult;
import jp.talveren.rpgplus.data.json.Player;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.Combatant;
import unnamed.CombatantListAdapter;
import unnamed.ItemTileLoadTask;
import unnamed.Side;

/**
 * A dialog displaying the results of a battle.
 */
public class BattleResultFragment extends RPGPlusDialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView from the arguments. When it is null, the text views keep their layout
     * defaults and both combatant lists stay empty.
     */
    private BattleResult battleResult;

    private TextView successText;
    private TextView failureText;

    private ImageView attackerXpIcon;
    private TextView attackerXpText;
    private ImageView attackerCurrencyIcon;
    private TextView attackerCurrencyText;
    private ImageView attackerLockboxIcon;
    private CustomTextView attackerLockboxText;

    private TextView attackerLevelText;
    private TextView attackerNameText;
    private TextView attackerStrengthText;
    private TextView defenderLevelText;
    private TextView defenderNameText;
    private TextView defenderStrengthText;

    private LinearLayout attackerIconLayout;
    private LinearLayout defenderIconLayout;
    private ListView attackerListView;
    private ListView defenderListView;

    private RelativeLayout attackerListContainer;
    private RelativeLayout defenderListContainer;

    /**
     * Assigned at the end of onCreateView and given its click listener in onStart, which runs
     * after onCreateView.
     */
    public StyleableButton mViewStatsButton;

    private View rootView;

    private final CombatantListAdapter attackerAdapter = new CombatantListAdapter();
    /**
     * Filled by collectItemComponents and read by the image loading task, the adapter and the
     * damage total. The same list instance is cleared and refilled on each view creation.
     */
    private final ArrayList<Combatant> attackerItems = new ArrayList<>();

    private final CombatantListAdapter defenderAdapter = new CombatantListAdapter();
    private final ArrayList<Combatant> defenderItems = new ArrayList<>();

    /**
     * Gets references to the views, starts loading the item images and fills in the battle result.
     */
    private void initViews() {
        // The success and failure text
        successText = (TextView) rootView.findViewById(R.id.battle_result_success);
        failureText = (TextView) rootView.findViewById(R.id.battle_result_failure);

        // The star icons
        ImageView leftStarIcon = (ImageView) rootView.findViewById(R.id.star_icon_left);
        ImageView rightStarIcon = (ImageView) rootView.findViewById(R.id.star_icon_right);

        // Result view for the player
        attackerXpIcon = (ImageView) rootView.findViewById(R.id.xp_icon);
        attackerXpText = (TextView) rootView.findViewById(R.id.xp_text);
        attackerCurrencyIcon = (ImageView) rootView.findViewById(R.id.currency_icon);
        attackerCurrencyText = (TextView) rootView.findViewById(R.id.currency_text);
        attackerLockboxIcon = (ImageView) rootView.findViewById(R.id.lockbox_icon);
        attackerLockboxText = (CustomTextView) rootView.findViewById(R.id.lockbox_text);

        // The player's info
        attackerLevelText = (TextView) rootView.findViewById(R.id.my_level_txt);
        attackerNameText = (TextView) rootView.findViewById(R.id.my_username_txt);
        attackerStrengthText = (TextView) rootView.findViewById(R.id.my_strength_txt);

        // The opponent's info
        defenderLevelText = (TextView) rootView.findViewById(R.id.oppo_level_txt);
        defenderNameText = (TextView) rootView.findViewById(R.id.oppo_username_txt);
        defenderStrengthText = (TextView) rootView.findViewById(R.id.oppo_strength_txt);

        // The items display
        attackerListView = (ListView) rootView.findViewById(R.id.my_item_listview);
        attackerListContainer = (RelativeLayout) rootView.findViewById(R.id.my_item_list);
        defenderListView = (ListView) rootView.findViewById(R.id.oppo_item_listview);
        defenderListContainer = (RelativeLayout) rootView.findViewById(R.id.oppo_item_list);

        // The icon layouts
        attackerIconLayout = (LinearLayout) rootView.findViewById(R.id.my_item_detail_icon_holder);
        List<RPGPlusAsyncImageView> attackerTiles = new ArrayList<>();
        // Each child of the holder is treated as a row LinearLayout whose children are image
        // tiles. The tiles are flattened row by row, so two rows of three give tiles 0–2 from the
        // first row and 3–5 from the second. Any other child type makes the casts throw
        // ClassCastException.
        for (int i = 0; i < attackerIconLayout.getChildCount(); i++) {
            LinearLayout linear = (LinearLayout) attackerIconLayout.getChildAt(i);
            int numchildren = linear.getChildCount();
            for (int j = 0; j < numchildren; j++) {
                RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) linear.getChildAt(j);
                attackerTiles.add(image);
            }
        }
        // The attacker lists are passed with true as the selected flag, and the defender lists
        // below with false.
        startItemImageLoading(attackerTiles, attackerItems, true);

        defenderIconLayout = (LinearLayout) rootView.findViewById(R.id.oppo_item_detail_icon_holder);
        List<RPGPlusAsyncImageView> defenderTiles = new ArrayList<>();
        for (int i = 0; i < defenderIconLayout.getChildCount(); i++) {
            LinearLayout linear = (LinearLayout) defenderIconLayout.getChildAt(i);
            int numchildren = linear.getChildCount();
            for (int j = 0; j < numchildren; j++) {
                RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) linear.getChildAt(j);
                defenderTiles.add(image);
            }
        }
        startItemImageLoading(defenderTiles, defenderItems, false);
        if (battleResult != null) {
            // Show the battle result in the views
            if (battleResult.mSuccess) {
                successText.setVisibility(View.VISIBLE);
                failureText.setVisibility(View.GONE);
                leftStarIcon.setImageResource(R.drawable.light);
                rightStarIcon.setImageResource(R.drawable.grey);
            } else {
                successText.setVisibility(View.GONE);
                failureText.setVisibility(View.VISIBLE);
                leftStarIcon.setImageResource(R.drawable.grey);
                rightStarIcon.setImageResource(R.drawable.light);
            }

            // For a change of zero or less, only the icon is hidden. The text is not set and keeps
            // whatever the layout gives it. The same applies to currency and lockbox below.
            if (battleResult.mAttackerXpChange > 0) {
                attackerXpText.setText(String.valueOf(battleResult.mAttackerXpChange));
            } else {
                attackerXpIcon.setVisibility(View.GONE);
            }
            if (battleResult.mAttackerFightCurrencyChange > 0) {
                attackerCurrencyText.setText(String.valueOf(battleResult.mAttackerFightCurrencyChange));
            } else {
                attackerCurrencyIcon.setVisibility(View.GONE);
            }
            if (battleResult.mAttackerLockboxChange > 0) {
                attackerLockboxText.setText(String.valueOf(battleResult.mAttackerLockboxChange));
            } else {
                attackerLockboxIcon.setVisibility(View.GONE);
            }

            Player attacker = battleResult.mAttacker;
            if (attacker != null) {
                attackerLevelText.setText(String.valueOf(attacker.mLevel));
                attackerNameText.setText(attacker.mUsername);
                // Without battle details, the strength text keeps the layout's default.
                if (battleResult.mBattleDetails != null) {
                    attackerStrengthText.setText(String.valueOf(battleResult.mBattleDetails.mAttackerActualAttackStrength));
                }
            }

            Player defender = battleResult.mDefender;
            if (defender != null) {
                defenderLevelText.setText(String.valueOf(defender.mLevel));
                defenderNameText.setText(defender.mUsername);
                if (battleResult.mBattleDetails != null) {
                    defenderStrengthText.setText(String.valueOf(battleResult.mBattleDetails.mDefenderActualDefenseStrength));
                }
            }
        }
    }

    /**
     * Called when a view is clicked
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_battle_stats_btn:
                // The attacker icon grid's visibility serves as the toggle state. isShown is true
                // only if the view and all its ancestors are visible.
                if (attackerIconLayout.isShown()) {
                    attackerIconLayout.setVisibility(View.GONE);
                    defenderIconLayout.setVisibility(View.GONE);
                    attackerListContainer.setVisibility(View.VISIBLE);
                    defenderListContainer.setVisibility(View.VISIBLE);
                    // The button label switches between two strings in step with the toggle.
                    mViewStatsButton.setText(getResources().getString(R.string.view_items_list));
                } else {
                    attackerIconLayout.setVisibility(View.VISIBLE);
                    defenderIconLayout.setVisibility(View.VISIBLE);
                    attackerListContainer.setVisibility(View.GONE);
                    defenderListContainer.setVisibility(View.GONE);
                    mViewStatsButton.setText(getResources().getString(R.string.view_battle_stats_title));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_battle_result, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The caller must store the result under the class's simple name. A missing key leaves
            // battleResult null.
            battleResult = (BattleResult) arguments.getSerializable(BattleResult.class.getSimpleName());
            // The "hide" flag starts the dialog with its root GONE; setVisible can show it later.
            if (arguments.getBoolean("hide")) {
                rootView.setVisibility(View.GONE);
            }
        }

        // Must run before initViews and populateAdapters. Both read attackerItems and
        // defenderItems, so calling it later would leave the tiles unloaded and the damage totals
        // at 0.
        resetBattleComponents();
        initViews();
        populateAdapters(inflater);

        mViewStatsButton = (StyleableButton) rootView.findViewById(R.id.view_battle_stats_btn);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // While the main tutorial is unfinished, dismissing the dialog calls the tutorial's
        // deactivate with this activity.
        if (!RPGPlusApplication.controller().getTutorial().isMainTutorialFinished())
            RPGPlusApplication.controller().getTutorial().deactivate(22, getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // Add listeners
        mViewStatsButton.setOnClickListener(this);
    }

    /**
     * Starts loading the item images into the tiles, if there is anything to load.
     */
    private void startItemImageLoading(List<RPGPlusAsyncImageView> tiles, List<Combatant> items, boolean selected) {
        DatabaseAgent agent = RPGPlusApplication.getDatabaseAgent();
        // Nothing is started when there are no combatants, no tiles or no database agent.
        if (items == null || items.isEmpty() || tiles.isEmpty() || agent == null) {
            return;
        }

        // The task is told how many tiles to use from the item count, not the tile count: 4 items
        // with 9 tiles gives 4.
        int numberOfTilesUsed = items.size();
        new ItemTileLoadTask(this, numberOfTilesUsed, tiles, items, selected, null).execute();
    }

    private void populateAdapters(LayoutInflater inflater) {
        attackerAdapter.setData(inflater, attackerItems, Side.ATTACKER);
        attackerListView.setAdapter(attackerAdapter);

        defenderAdapter.setData(inflater, defenderItems, Side.DEFENDER);
        defenderListView.setAdapter(defenderAdapter);

        // Each side's total is the sum of getTotalDamage over its combatants. An empty list shows
        // 0.
        int attackerDamage = 0;
        for (Combatant combatant : attackerItems) {
            attackerDamage += combatant.getTotalDamage();
        }
        int defenderDamage = 0;
        for (Combatant combatant : defenderItems) {
            defenderDamage += combatant.getTotalDamage();
        }

        TextView tv = (TextView) rootView.findViewById(R.id.attacker_total_damage);
        tv.setText(Integer.toString(attackerDamage));

        tv = (TextView) rootView.findViewById(R.id.defender_total_damage);
        tv.setText(Integer.toString(defenderDamage));
    }

    private void resetBattleComponents() {
        // Clearing first keeps combatants from piling up when the view is created again, because
        // these final lists live as long as the fragment.
        attackerItems.clear();
        defenderItems.clear();

        // If any level of the result is missing, both lists stay empty.
        if (battleResult == null
                || battleResult.mBattleDetails == null
                || battleResult.mBattleDetails.mBattleComponents == null) {
            return;
        }

        // Items are collected first so that unit skill casts can be attached to them by battle component ID.
        List<BattleComponent> components = battleResult.mBattleDetails.mBattleComponents;
        SparseArray<Combatant> items = collectItemComponents(components);
        applyUnitSkills(components, items);
    }

    /**
     * Walks a list of battle components and attaches each unit skill cast
     * ({@link jp.talveren.rpgplus.data.json.BattleComponent#mType} == "unit_skill") to the combatant whose
     * battle component ID is the cast's source ID.
     *
     * @param components The list of all components that are part of the combat results
     * @param items the combatants keyed by battle component ID
     */
    private void applyUnitSkills(List<BattleComponent> components, SparseArray<Combatant> items) {
        // walk and handle casts
        for (BattleComponent component : components) {
            AttributeMap map;
            if (component != null) {
                map = component.mAttributeMap;
            } else {
                map = null;
            }
            // Null components and components without an attribute map are skipped.
            if (map != null && "unit_skill".equals(component.mType)) {
                // look up the caster by the cast's source component ID
                Combatant caster = items.get(map.mBcSourceId);
                // add the cast to the caster
                if (caster != null) {
                    // Only the cast's display name and attack value are taken from the component;
                    // the other two arguments are always 0.
                    caster.addCast(component.mDisplayName, map.mAttack, 0, 0);
                }
            }
        }
    }

    /**
     * Scans the list of battle components for items. Each item found gets a combatant, which is added to the
     * attacker or defender list.
     */
    private SparseArray<Combatant> collectItemComponents(List<BattleComponent> components) {
        // a mapping of a battle component's ID and the combatant we model for UI
        SparseArray<Combatant> map = new SparseArray<>();
        // collect items in the order they appear in the components list
        for (BattleComponent c : components) {
            AttributeMap attributes;
            if (c != null) {
                attributes = c.mAttributeMap;
            } else {
                attributes = null;
            }

            if (attributes != null && "item".equals(c.mType)) {
                Combatant combatant = new Combatant(attributes.mPlayerItemId, c.mTypeId, attributes.mAttack, attributes.mDefense);
                // mIsAttacker decides the side. Within each side, combatants keep the order in
                // which they appear in the components list.
                if (attributes.mIsAttacker) {
                    attackerItems.add(combatant);
                } else {
                    defenderItems.add(combatant);
                }
                // add it to our map to bridge the gap between battle component IDs
                // and the combatant we model for the UI
                map.put(c.mBcId, combatant);
            }
        }

        return map;
    }

    /**
     * Method to set the visibility of this dialog. Does so by setting the visibility of the
     * top-most view in the view hierarchy.
     *
     * @param visible set to true to show, false to hide
     */
    public void setVisible(boolean visible) {
        // Requires onCreateView to have run first, since rootView is null before then.
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }
}
