/*
 * Combines a player's owned item record with its catalogue Item to give effective stats. The
 * constructor starts a background database lookup of the enhancement multiplier for the item's
 * rarity and the player's enhancement level. Until onPostExecute applies that result,
 * mEnhanceMultiplier stays 1.0, so attack and defense read earlier show unenhanced base values.
 * Effective stats are the base stat times the multiplier, plus the player's flat bonus, truncated
 * to int.
 */
package jp.talveren.rpgplus.models;

import java.io.Serializable;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.EnhancementStat;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.utils.UnitViewUtil;

public class LocalPlayerItem extends LocalItem implements Serializable, LocalItemInterface {
    private static final String TAG = LocalPlayerItem.class.getSimpleName();

    public PlayerItem mPlayerItem;
    /**
     * The default of 1.0 leaves base stats unscaled when the lookup is skipped, has not finished,
     * or finds no row.
     */
    public float mEnhanceMultiplier = 1.0f;

    public LocalPlayerItem(PlayerItem pit, Item it) {
        super(it);
        mItem = it;
        mPlayerItem = pit;
        // With either record missing, no lookup is started and the multiplier stays 1.0.
        if (mItem == null || mPlayerItem == null) {
            return;
        }

        // Load enhancement multipler for stats
        RPGPlusApplication.getDatabaseAgent().new DatabaseTaskWithResult() {
            @Override
            protected Object doInBackground(DatabaseAdapter adapter) {
                return loadEnhancementStat(adapter);
            }

            @Override
            protected void onPostExecute(Object result) {
                applyEnhancementStat((EnhancementStat) result);
            }

            protected EnhancementStat loadEnhancementStat(DatabaseAdapter adapter) {
                return RPGPlusApplication.database().getEnhancementStatsByRarityAndLevel(adapter, mItem.mRarity, mPlayerItem.mEnhancementLevel);
            }

            protected void applyEnhancementStat(EnhancementStat stat) {
                // An id of 0 is treated as no matching row, so the default multiplier is kept.
                if (stat.mId != 0) {
                    mEnhanceMultiplier = stat.mMultiplier;
                }
            }
        }.execute();
    }

    public PlayerItem getPlayerItem() {
        return mPlayerItem;
    }

    @Override
    public int getAttack() {
        float enhancedAttack = mItem.mAttack * mEnhanceMultiplier;
        // The bonus is added before truncation. For example, base 100 with multiplier 1.25 and
        // bonus 3 gives 125.0 + 3 = 128.
        return (int) (enhancedAttack + (mPlayerItem == null ? 0 : mPlayerItem.mBonusAttack));
    }

    @Override
    public int getDefense() {
        float enhancedDefense = mItem.mDefense * mEnhanceMultiplier;
        return (int) (enhancedDefense + (mPlayerItem == null ? 0 : mPlayerItem.mBonusDefense));
    }

    @Override
    public String getEnhanceLevelString() {
        return mPlayerItem != null ? UnitViewUtil.getEnhanceLevelString(mPlayerItem.mEnhancementLevel, mItem) : "";
    }

    @Override
    public int getEnhanceLevel() {
        // Reports 0 when there is no rarity or no player record, even though the player record may
        // hold a level.
        return (getRarity() == null || mPlayerItem == null) ? 0 : mPlayerItem.mEnhancementLevel;
    }

    @Override
    public float getEnhanceProgress() {
        return mPlayerItem != null ? mPlayerItem.mEnhancementProgress : 0;
    }
}
