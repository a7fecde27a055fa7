/*
 * Sells a crate. showDialog stores a completion callback, then either buys a free crate at once or
 * shows this dialog with the crate's name, image, reward count, cost, currency icon, possible
 * rarities and up to three featured gifts. The buy button calls the same attemptPurchase.
 * attemptPurchase shows a funds dialog when the player is short; otherwise it shows a wait dialog
 * and runs a CratePurchaseCommand. On success, the command's listener closes this dialog, runs the
 * callback once, opens any free drops, and then shows a summon animation, a crate summary, or an
 * error when no items came back. A static instance field limits the store to one visible purchase
 * dialog.
 */
package jp.talveren.rpgplus.dialogs.store;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.NeedMoreCurrencyDialog;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.displays.lwf.LwfUtil;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.fragments.store.animation.SummonAnimationDialog;
import jp.talveren.rpgplus.models.LocalMysteryGift;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.communication.CratePurchaseCommand;
import jp.talveren.rpgplus.models.communication.CratePurchaseCommand.OnCratePurchaseListener;
import jp.talveren.rpgplus.models.rewards.LocalReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.MysteryGroupUtil;
import jp.talveren.rpgplus.utils.UnitViewUtil;
import jp.talveren.rpgplus.utils.WorkDoneCallback;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

public class StoreBuyItemDialog extends RPGPlusDialogFragment implements View.OnClickListener {
    private static final String TAG = StoreBuyItemDialog.class.getSimpleName();
    /**
     * Set when showDialog shows a dialog, and cleared on dismiss and after a successful purchase.
     */
    static StoreBuyItemDialog instance; // Only allow 1 store dialog at a time
    /**
     * Overwritten by each showDialog call, even one that shows nothing; it runs on the first
     * successful purchase and is then cleared.
     */
    static WorkDoneCallback callback;

    /**
     * Null only through the no-argument constructor, in which case onCreateView closes the dialog.
     */
    private final LocalMysteryGroup group;

    public static StoreBuyItemDialog showDialog(FragmentActivity ctx, final LocalMysteryGroup pack, WorkDoneCallback callback) {
    	StoreBuyItemDialog.callback = callback;
    	
        // A crate costing zero is bought at once with no dialog, and null is returned.
        if (pack.getCost().mCostQuantity == 0) {
            // This is a free crate, buy it
            attemptPurchase(pack, ctx);
        } else {
            // A new dialog is made only when none is tracked or the tracked one is not visible;
            // otherwise null is returned and the callback set above still applies.
            if (instance == null || ! instance.isVisible()) {
                instance = new StoreBuyItemDialog(pack);
                instance.show(ctx.getSupportFragmentManager());
                return instance;
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setStyle(STYLE_NO_TITLE, 2131296286);
    }

    @Override
    public void dismiss() {
        // Clearing the reference lets the next showDialog open a fresh dialog.
        instance = null;
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the no-argument constructor leaves the crate null, so there is nothing to show.
        if (group == null) {
            dismiss();
            return null;
        }
        View v = inflater.inflate(2130903363, container, false);

        TextView nameText = (TextView) v.findViewById(R.id.store_pack_name);
        nameText.setText(group.getMysteryGroup().mName);

        // set the buy button to listen for clicks
        v.findViewById(R.id.buy_button).setOnClickListener(new ThrottleOnClickListenerWrapper(this));

        // set the pack image
        RPGPlusAsyncImageView descImage = (RPGPlusAsyncImageView) v.findViewById(R.id.store_pack_image);
        descImage.loadPath(AssetUtils.getStoreItemImagePath(group.getMysteryGroup().mBaseCacheKey));

        // set the reward count text
        String count = getContext().getString(2131231225);
        // A reward count of 3 gives the base string plus " 3"; a count of 1 or less gives the base
        // string alone.
        if (group.getMysteryGroup().mNumberGiftsToReward > 1) {
            count += " " + group.getMysteryGroup().mNumberGiftsToReward;
        }
        TextView countText = (TextView) v.findViewById(R.id.store_shop_count);
        countText.setText(count);

        // set the cost
        TextView costText = (TextView) v.findViewById(R.id.store_buyitem_cost);
        costText.setText(String.valueOf(group.getCost().mCostQuantity));

        ViewGroup unitContainer = (ViewGroup) v.findViewById(R.id.unit_container);

        RarityHelper.setRarityImages(getContext(), v, group.getPossibleRarities());


        List<LocalMysteryGift> units = group.getFeaturedMysteryGifts();
        // Stops at three gifts, or earlier if the crate features fewer.
        for (int i = 0; i < 3 && i < units.size(); i++) {
            addFeaturedGift(units.get(i), unitContainer, inflater);
        }

        ImageView currencyImage = (ImageView) v.findViewById(R.id.buy_button_cost_image);
        // Two cost types share one icon and two others share another; any other type keeps the
        // layout's default image.
        if (group.getCost().mCostType.equals("fight_currency") || group.getCost().mCostType.equals("respect")) {
            currencyImage.setImageDrawable(getActivity().getResources().getDrawable(2130837842));
        } else if (group.getCost().mCostType.equals("soft_currency") || group.getCost().mCostType.equals("money")) {
            currencyImage.setImageDrawable(getActivity().getResources().getDrawable(2130837839));
        }

        return v;
    }

    /**
     * Private, so callers go through showDialog, which always supplies a crate.
     */
    private StoreBuyItemDialog(LocalMysteryGroup cratePack) {
        group = cratePack;
    }

    /**
     * For the system's recreation only: without its crate the dialog closes.
     */
    public StoreBuyItemDialog() {
        this(null);
    }

    private void addFeaturedGift(LocalMysteryGift u, ViewGroup parent, LayoutInflater inflater) {
        // The gift's type object must be an Item for this cast to succeed.
        Item displayItem = (Item) u.getTypeObject();

        View unit = inflater.inflate(2130903079, parent, false);

        RPGPlusAsyncImageView im = (RPGPlusAsyncImageView) unit.findViewById(R.id.a_unit_image);
        im.loadPath(AssetUtils.getStoreItemImagePath(displayItem.mBaseCacheKey));

        TextView attack = (TextView) unit.findViewById(R.id.a_unit_attack);
        int attackVal = displayItem.mAttack;
        attack.setText(Integer.toString(attackVal));

        TextView defense = (TextView) unit.findViewById(R.id.a_unit_defense);
        int defenseVal = displayItem.mDefense;
        defense.setText(Integer.toString(defenseVal));

        TextView skill = (TextView) unit.findViewById(R.id.a_unit_skill);
        String skillVal = displayItem.mSkill;
        skill.setText(skillVal);
        
        ImageView faction = (ImageView) unit.findViewById(R.id.alliance_image);
        faction.setImageResource(UnitViewUtil.getFactionIconResource(displayItem));

        TextView nameTextView = (TextView) unit.findViewById(R.id.a_unit_name);
        nameTextView.setText(displayItem.mDisplayName);
        // The name colour comes from the gift's rarity rather than from the item's own rarity
        // field.
        RarityHelper.setRarityTextColor(nameTextView, u.getRarity());

        parent.addView(unit);
    }

    @Override
    public void onClick(View view) {
        // Only the buy button is registered, and the wrapper set in onCreateView throttles rapid
        // repeat clicks.
        switch (view.getId()) {
	        case R.id.buy_button:
	            attemptPurchase(group, getActivity());
	            break;
        }
    }

    private static void attemptPurchase(final LocalMysteryGroup group, final FragmentActivity activity) {
        // getActivity returns null once the fragment is detached; in that case, or while the
        // activity finishes, nothing happens.
        if (null == activity || activity.isFinishing()) {
            return;
        }
        // A non-null result is the dialog to show because the player cannot pay; null means the
        // player can afford the crate.
        NeedMoreCurrencyDialog fundDialog = group.canPlayerAfford();
        if (fundDialog != null) {
        	// player does not have enough
            fundDialog.show(activity.getSupportFragmentManager());
        } else {
        	// player has enough; purchase item
            WaitDialog.show(activity);

            // The manager is captured now because the listener runs later, after the command
            // completes.
            final FragmentManager fm = activity.getSupportFragmentManager();
            // The third argument marks a free purchase; for example, a cost of 0 passes true.
            CratePurchaseCommand cpo = new CratePurchaseCommand(activity, group, group.getCost().mCostQuantity == 0, new OnCratePurchaseListener() {
            	
                @Override
                public void onCratePurchaseSuccess(final List<Item> itemList, final List<LocalReward> freeDropList) {
                    // purchase succeeded.
                	// first remove unnecessary buy dialog
                    if (instance != null) {
                        instance.dismiss();
                        instance = null;
                    }
                    
                    if (callback != null) {
                    	callback.onWorkDone();
                    	callback = null;
                    }
                    
                    // Free drops open before the animation or summary, so both appear after one
                    // purchase.
                    if (freeDropList != null && freeDropList.size() > 0) {
                        MysteryGroupUtil.openFreeDropsDialog(fm, freeDropList);
                    }

                    if (itemList != null && itemList.size() > 0) {
                        // check settings for whether to show animation, and that the LWF library loads
                        if (RPGPlusApplication.getSharedPreferences().getBoolean("showAnimation", ! RPGPlusApplication.isLowEndDevice())
                        && LwfUtil.loadLibrary(this.getClass().getSimpleName())) {
                        	// animation is enabled; show it
                            SummonAnimationDialog.newInstance(itemList, group).show(activity.getSupportFragmentManager());
                        } else {
                        	// animation is disabled; do not show it. just summarize
                            MysteryGroupUtil.openCrateSummaryDialog(fm, itemList, group);
                        }
                    } else {
                        // A success with no items shows an error dialog instead of a summary.
                        new ErrorDialogFragment(activity.getString(2131231215)).show(activity.getSupportFragmentManager());
                    }
                }
            });
            // The listener shown handles success only.
            cpo.execute();
        }
    }
}
