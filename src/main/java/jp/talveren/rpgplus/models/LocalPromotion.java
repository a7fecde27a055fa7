/*
 * Holds one promotion row together with its targets and the database rows those targets resolve
 * to, keyed by target id. It can also hold mystery groups, which are null when the three-argument
 * constructor is used. Availability combines the promotion's flag with its time window, and
 * starter packs also need StarterPackUtil's validity check. isKnownPromoType tests whether the
 * type string is one of the TYPE_ constants. A static helper fills a guaranteed-drop view for a
 * crate, choosing the text and icon by drop type.
 */
package jp.talveren.rpgplus.models;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.databaserow.Consumable;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.data.databaserow.MysteryGroupGuaranteedDrop;
import jp.talveren.rpgplus.data.databaserow.Promotion;
import jp.talveren.rpgplus.data.databaserow.PromotionTarget;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.StarterPackUtil;
import jp.talveren.rpgplus.utils.TimeUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class LocalPromotion {
    /**
     * These strings are compared against Promotion.mType in isKnownPromoType.
     */
    public static final String TYPE_3_SLOT = "3slot";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_SINGLE_SLOT = "1slot";
    public static final String TYPE_GIFT = "gift";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_STARTER_PACK = "starter_pack";

    public static final String CUSTOM_TARGET_EVOLVE = "evolve";
    public static final String CUSTOM_TARGET_ENHANCE = "enhance";
    public static final String CUSTOM_TARGET_STORE = "store";

    public static final String EVENT_TARGET_CURRENCY = "hc_purchase";
    public static final String EVENT_TARGET_LOCKBOX = "lockbox";
    public static final String EVENT_TARGET_EPIC_BOSS = "epic_boss";
    public static final String EVENT_TARGET_GOAL = "goal";
    public static final String EVENT_TARGET_GOAL_CHAIN = "goal_chain";

    public static final String SIZE_BANNER = "banner";
    public static final String SIZE_PANEL = "panel";

    private final Promotion promotion;
    private final List<PromotionTarget> targets;
    /**
     * Keyed by PromotionTarget.mId. SparseArray.get returns null for an id with no stored row.
     */
    private final SparseArray<DatabaseRow> targetObjects;

    private final List<LocalMysteryGroup> mysteryGroups;

	public LocalPromotion(Promotion promotion, List<PromotionTarget> targets,
			SparseArray<DatabaseRow> targetObjects) {
		this.promotion = promotion;
		this.targets = targets;
		this.targetObjects = targetObjects;
        // Left null here, so callers of getMysteryGroups must allow for null when this constructor
        // was used.
        this.mysteryGroups = null;
	}

    public LocalPromotion(Promotion promotion, List<PromotionTarget> targets,
                          SparseArray<DatabaseRow> targetObjects, List<LocalMysteryGroup> mysteryGroups) {
        this.promotion = promotion;
        this.targets = targets;
        this.targetObjects = targetObjects;
        this.mysteryGroups = mysteryGroups;
    }

	public Promotion getPromotion() {
		return promotion;
	}

	public List<PromotionTarget> getTargets() {
		return targets;
	}

	public SparseArray<DatabaseRow> getTargetObjects() {
		return targetObjects;
	}

	public DatabaseRow getTargetObject(PromotionTarget target) {
		// Looks up by the target's mId, so a target whose row was not stored yields null.
		return getTargetObject(target.mId);
	}

	public DatabaseRow getTargetObject(int targetId) {
		return targetObjects.get(targetId);
	}

    public List<LocalMysteryGroup> getMysteryGroups() {
        return mysteryGroups;
    }

    public long getAvailableUntilTimeMillis() {
        // The end of the window is derived by TimeUtils from the start date and the duration in
        // hours.
        return TimeUtils.getAvailableUntilTimeMillis(promotion.mStartDate,
                promotion.mDurationHours);
    }

    public boolean isAvailable() {
        boolean available = true;
        // The initial true is always overwritten. Starter packs need StarterPackUtil's validity
        // check on top of the flag and time window, while every other promotion needs only the
        // flag and window.
        if (StarterPackUtil.isStarterPack(getPromotion())) {
            available = getPromotion().mIsAvailable
                    && TimeUtils.isAvailable(promotion.mStartDate, promotion.mDurationHours)
                    && StarterPackUtil.isValidStarterPack();
        } else {
            available = getPromotion().mIsAvailable
                    && TimeUtils.isAvailable(promotion.mStartDate, promotion.mDurationHours);
        }
        return available;
    }

    /**
     * @return returns true if the promo is of a known promotion type
     */
    public boolean isKnownPromoType() {
        String type = getPromotion().mType;
        // The constants sit on the left of equals, so a null type gives false instead of throwing.
        return TYPE_3_SLOT.equals(type) || TYPE_GIFT.equals(type) || TYPE_CUSTOM.equals(type) || TYPE_SINGLE_SLOT.equals(type)
                || TYPE_EVENT.equals(type) || TYPE_STARTER_PACK.equals(type);
    }

    /**
     * Looks up the name, quantity and icon views by id inside parentView, so that layout must
     * contain all three.
     */
    public static void setGuaranteedDropValues(Context context, LocalMysteryGroup crate,
            MysteryGroupGuaranteedDrop drop, View parentView) {
        DatabaseRow object;
        TextView nameTextView = (TextView) parentView.findViewById(R.id.guaranteed_drop_name);
        TextView quantityTextView = (TextView) parentView.findViewById(R.id.guaranteed_drop_quantity);
        RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) parentView.findViewById(R.id.guaranteed_drop_icon);

        // Currency drops format the quantity into the name text and use a fixed icon, and they
        // leave the quantity view untouched.
        if ("hard_currency".equals(drop.mType)) {
            nameTextView.setText(String.format(context.getString(R.string.promo_hc_guaranteed),
                    drop.mQuantity));
            imageView.setImageResource(R.drawable.promo_icon_hc);
        }
        else if ("soft_currency".equals(drop.mType)) {
            nameTextView.setText(String.format(context.getString(R.string.promo_sc_guaranteed),
                    drop.mQuantity));
            imageView.setImageResource(R.drawable.promo_icon_sc);
        }
        else if ((object = crate.getGuaranteedDropItem(drop.mId)) != null) {
            // A row of any other type leaves the name text as it was, but still gets the quantity
            // and image.
            if (object instanceof Consumable) {
                nameTextView.setText(((Consumable) object).mDisplayName);
            }
            else if (object instanceof MysteryGroup) {
                nameTextView.setText(((MysteryGroup) object).mDisplayName);
            }
            else if (object instanceof Item) {
                nameTextView.setText(((Item) object).mDisplayName);
            }
            quantityTextView.setText("x" + drop.mQuantity);
            imageView.loadPath(AssetUtils.getItemImagePath(object));
        }
        else {
            // A drop that is neither currency type and has no resolvable row hides the whole drop
            // view.
            parentView.setVisibility(View.GONE);
        }
    }
}
