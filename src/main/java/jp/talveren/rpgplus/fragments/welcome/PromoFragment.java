/*
 * Builds one promotion tile for the welcome dialog, choosing its layout from the promotion's type
 * and whether its size is "banner". After inflating, it fills in the image, name and description,
 * then adds type-specific content: featured mystery items for "3slot", a guaranteed-drop image for
 * "gift", or a countdown for a valid starter pack. Tapping the detail control routes by the same
 * type to one of several detail dialogs, and "event" promotions open one dialog per recognised
 * target. setData must be called before the view is created, since every method reads promotion.
 */
package jp.talveren.rpgplus.fragments.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.PromotionTarget;
import jp.talveren.rpgplus.data.databaserow.Rarity;
import jp.talveren.rpgplus.dialogs.LeaderboardLockboxDialog;
import jp.talveren.rpgplus.dialogs.goals.GoalBrowserDialog;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.models.LocalPromotion;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.StarterPackUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.views.RPGPlusTimerTextView;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.TimerTextView;

public class PromoFragment extends RPGPlusFragment {
    /**
     * Layouts for banner-sized promotions, keyed by type; custom, 1slot and event share one
     * layout.
     */
    private static final Hashtable<String, Integer> bannerLayouts = new Hashtable<String, Integer>() {
        {
            put("3slot", R.layout.welcome_promo_banner_three);
            put("gift", R.layout.welcome_promo_banner_one);
            put("custom", R.layout.welcome_promo_banner_custom);
            put("1slot", R.layout.welcome_promo_banner_custom);
            put("event", R.layout.welcome_promo_banner_custom);
            put("starter_pack", R.layout.welcome_promo_banner_starter_pack);
        }
    };

    /**
     * Layouts for non-banner (slot) promotions, keyed the same way as bannerLayouts.
     */
    private static final Hashtable<String, Integer> slotLayouts = new Hashtable<String, Integer>() {
        {
            put("3slot", R.layout.welcome_promo_slot_three);
            put("gift", R.layout.welcome_promo_slot_gift);
            put("custom", R.layout.welcome_promo_slot_custom);
            put("1slot", R.layout.welcome_promo_slot_custom);
            put("event", R.layout.welcome_promo_slot_custom);
            put("starter_pack", R.layout.welcome_promo_slot_starter_pack);
        }
    };

    /**
     * Passed on to the starter pack dialog when that detail is opened.
     */
    private WelcomeDialog welcomeDialog;
    LocalPromotion promotion;

    public static PromoFragment newInstance(LocalPromotion promotion, WelcomeDialog welcomeDialog) {
        PromoFragment fragment = new PromoFragment();
        fragment.setData(promotion, welcomeDialog);
        return fragment;
    }

    public void setData(LocalPromotion promotion, WelcomeDialog welcomeDialog) {
        this.promotion = promotion;
        this.welcomeDialog= welcomeDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        int layout;
        // Because of short-circuiting, getLayoutResId only runs when there is a promotion. A
        // missing promotion or an unknown type yields an empty placeholder View instead of an
        // inflated layout.
        if (promotion == null || (layout = getLayoutResId()) <= 0) {
            view = new View(getContext());
        } else {
            view = inflater.inflate(layout, container, false);
            bindViews(view, inflater);
        }
        return view;
    }

    /**
     * Picks the table by isBanner, then looks up the type. For example, type "3slot" with size
     * "banner" gives welcome_promo_banner_three, the same type as a slot gives
     * welcome_promo_slot_three, and a type in neither table returns 0.
     */
    private int getLayoutResId() {
        String type = promotion.getPromotion().mType;
        Integer layout = isBanner()? bannerLayouts.get(type) : slotLayouts.get(type);
        return layout != null ? layout : 0;
    }

    public boolean isBanner() {
        // False when there is no promotion or when the size is anything other than exactly
        // "banner".
        return promotion != null ? "banner".equals(promotion.getPromotion().mSize) : false;
    }

    private void bindViews(View view, LayoutInflater inflater) {
        RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) view.findViewById(R.id.promo_image);
        image.loadPath(AssetUtils.getPromotionPath(promotion.getPromotion()));
        this.setTextIfPresent(view, R.id.promo_name, promotion.getPromotion().mDisplayName);
        this.setTextIfPresent(view, R.id.promo_desc, promotion.getPromotion().mDescription);

        view.findViewById(R.id.promo_open_detail).setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(View v) {
                openDetailDialog();
            }
        });

        // Only one extra is added, and the type checks come first, so a starter pack whose type is
        // "3slot" or "gift" gets no timer.
        if ("3slot".equals(promotion.getPromotion().mType)) {
            this.loadStarterPackItems(inflater, view);
        } else if ("gift".equals(promotion.getPromotion().mType)) {
            this.loadMysteryImage(view);
        } else if(isStarterPackPromo()) {
            setupTimer(view);
        }
    }

    
    /**
     * Layouts that lack a name or description view are skipped.
     */
    private void setTextIfPresent(View view, int resourceId, String value) {
        TextView textView = (TextView) view.findViewById(resourceId);
        if (textView != null) {
            textView.setText(value);
        }
    }

    private void loadStarterPackItems(final LayoutInflater inflater, final View view) {
        // requireNonNull throws a NullPointerException at once if there is no database agent,
        // before any task is created.
        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
            private List<Item> items;

            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                // items stays null unless the first target resolves to a MysteryGroup. Only gifts
                // of type "item" flagged as featured count, and the set drops duplicate ids.
                if (promotion.getTargets().size() > 0) {
                    DatabaseRow container = promotion.getTargetObject(promotion.getTargets().get(0).mId);
                    if (container instanceof MysteryGroup) {
                        Set<Integer> itemIds = new HashSet<>();
                        int mysteryGiftSetId = ((MysteryGroup) container).mMysteryGroupSetId;
                        for (MysteryGift m : RPGPlusApplication.database().getMysteryGifts(adapter, mysteryGiftSetId, "item")) {
                            if (m.mIsFeatured) {
                                itemIds.add(m.mTypeId);
                            }
                        }
                        this.items = RPGPlusApplication.database().getItems(adapter, itemIds);
                    }
                }
            }

            @Override
            protected void onPostExecute() {
                // Banners show up to three items in one row; slots show at most two, the first in
                // the top row and the second in the bottom row. With five featured items a banner
                // shows three and a slot two; with one item a slot fills only the top row. Item
                // order is whatever getItems returns.
                if (items != null && items.size() > 0) {
                    if(isBanner()) {
                        ViewGroup starterItems = (ViewGroup) view.findViewById(R.id.promo_starter_items);
                        for (int i = 0; i < 3 && items.size() > i; i++) {
                            addItemView(starterItems, items.get(i), inflater);
                        }
                    } else {
                        ViewGroup starterTop = (ViewGroup) view.findViewById(R.id.promo_starter_top_row);
                        addItemView(starterTop, items.get(0), inflater);
                        if (items.size() > 1) {
                            ViewGroup starterBottom = (ViewGroup) view.findViewById(R.id.promo_starter_bottom_row);
                            addItemView(starterBottom, items.get(1), inflater);
                        }
                    }
                }
            }
        }.execute();
    }

    private void loadMysteryImage(View view) {
        RPGPlusAsyncImageView mysteryImage = (RPGPlusAsyncImageView) view.findViewById(R.id.promo_slot_gift_image);
        // Uses the first group that has any guaranteed drop and the first key that group's map
        // iterates; later groups are not checked.
        for (LocalMysteryGroup group : promotion.getMysteryGroups()) {
            Map<Integer, DatabaseRow> guaranteedDropItems = group.getGuaranteedDropItems();
            if (guaranteedDropItems != null && guaranteedDropItems.size() > 0) {
                mysteryImage.loadPath(AssetUtils.getItemImagePath(guaranteedDropItems.get(guaranteedDropItems.keySet().iterator().next())));
                break;
            }
        }
    }

    private void addItemView(ViewGroup parent, Item item, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.welcome_promo_item, parent, false);
        // The background color follows the item's rarity, looked up from the cached rarity table.
        Rarity rarity = RPGPlusApplication.database().getCachedRarityById(item.mRarity);
        itemView.findViewById(R.id.starter_item_background).setBackgroundColor(RarityHelper.getRarityColor(rarity));
        RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) itemView.findViewById(R.id.starter_item_image);
        itemImage.loadPath(AssetUtils.getItemImagePath(item));
        parent.addView(itemView);

    }

    /**
     * Counts down to the game model's starter pack end date, shown as days, hours, minutes and
     * seconds.
     */
    private void setupTimer(View view) {
        final RPGPlusTimerTextView timerView = (RPGPlusTimerTextView) view.findViewById(R.id.promo_starter_timer);
        timerView.setVisibility(View.VISIBLE);
        timerView.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        timerView.setFixedFieldsNum(3);
        timerView.setEndTime(RPGPlusApplication.gameModel().mStarterPack.starterPack.mEndDate.getTime());
        timerView.start(1000);
        // When time runs out the view stops and drops this listener, so the handler runs once.
        timerView.setOnTimeUpListener(new TimerTextView.OnTimeUpListener() {
            @Override
            public void onTimeUp() {
                timerView.stop();
                timerView.setOnTimeUpListener(null);
            }
        });
    }

    final void openDetailDialog() {
        // The type checks come first, so a starter pack with one of the listed types opens that
        // type's dialog. The starter pack dialog needs an unmatched type and a valid starter pack.
        String promoType = promotion.getPromotion().mType;
        if("3slot".equals(promoType)) {
            new PromoThreeSlotDetailDialog(promotion).show(getFragmentManager());
        } else if("gift".equals(promoType)) {
            // A gift with more than one target reuses the three-slot detail dialog; with one
            // target or none it uses the single-purchase dialog.
            if (promotion.getTargets().size() > 1) {
                new PromoThreeSlotDetailDialog(promotion).show(getFragmentManager());
            } else {
                new PromoSinlgePurchaseSlotDetailDialog(promotion).show(getFragmentManager());
            }
        } else if("custom".equals(promoType)) {
            new PromoCustomDetailDialog(promotion).show(getFragmentManager());
        } else if("1slot".equals(promoType)) {
            new PromoSinlgePurchaseSlotDetailDialog(promotion).show(getFragmentManager());
        } else if("event".equals(promoType)) {
            openTargetDialogs();
        } else if (isStarterPackPromo()) {
            // Shown on the activity's support fragment manager with a fixed tag, unlike the other
            // dialogs, which use this fragment's manager.
            new PromoStarterPackDialog(welcomeDialog).show(getActivity().getSupportFragmentManager(), "starterPackFragment");
        } else {
            Toast.makeText(getContext(), "Open dialog for " + promotion.getPromotion().mType,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openTargetDialogs() {
        // Each target is handled in turn, so several matching targets can open several dialogs at
        // once; unknown target types are skipped.
        for (PromotionTarget target : promotion.getTargets()) {
            if ("hc_purchase".equals(target.mType)) {
                new AddFundsDialog().show(getFragmentManager(), "addFundsFragment");
            } else if ("epic_boss".equals(target.mType)) {
                Toast.makeText(getContext(), "TODO open epic boss dialog",
                        Toast.LENGTH_SHORT).show();
            } else if ("goal".equals(target.mType) ||
                    "goal_chain".equals(target.mType)) {
                new GoalBrowserDialog().show(getFragmentManager());
            } else if ("lockbox".equals(target.mType)) {
                new LeaderboardLockboxDialog().show(getFragmentManager());
            }
        }
    }

    private boolean isStarterPackPromo() {
        // True only when there is a promotion that StarterPackUtil recognises as a starter pack
        // and isValidStarterPack also holds.
        return this.promotion != null && StarterPackUtil.isStarterPack(promotion.getPromotion()) && StarterPackUtil.isValidStarterPack();
    }

}
