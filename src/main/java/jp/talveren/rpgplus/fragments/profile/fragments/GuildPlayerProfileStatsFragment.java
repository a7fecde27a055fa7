/*
 * Shows another player's stats from the map model's player info, reusing the base stats screen
 * through a private ActivePlayer copy. The fields are read when the fragment is constructed. The
 * constructor copies the player into activePlayer and, if the player has bonuses, converts them in
 * a database task and then redraws. populateViews hides currency and sets the guild name on top of
 * the base view. populateAvatar finds the avatar among the player's items and loads its image
 * after a second database lookup.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.PlayerBonus;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerBonus;
import jp.talveren.rpgplus.models.LocalPlayerBonusMap;
import jp.talveren.rpgplus.models.PlayerInfo;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class GuildPlayerProfileStatsFragment extends ProfileStatsFragment {
    /**
     * The reference is taken once at construction, so assigning a new mPlayerInfo later does not
     * update it here.
     */
    PlayerInfo   playerInfo   = RPGPlusApplication.mapModel().mPlayerInfo;
    /**
     * A fresh instance, filled from playerInfo, that getPlayer hands to the base class.
     */
    ActivePlayer activePlayer = new ActivePlayer();

    public GuildPlayerProfileStatsFragment() {
        if (playerInfo != null) {
            activePlayer.updateFromPlayer(playerInfo.mPlayer);
            if (playerInfo.mPlayerBonuses != null) {
                RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                    // The map is filled in doInBackground and read in onPostExecute once that step
                    // is done.
                    Map<String, LocalPlayerBonus> bonusMap = new HashMap<String, LocalPlayerBonus>();

                    @Override
                    protected void doInBackground(DatabaseAdapter db) {
                        for (String bonusName : playerInfo.mPlayerBonuses.keySet()) {
                            PlayerBonus playerBonus = playerInfo.mPlayerBonuses.get(bonusName);
                            BonusType bonusType = RPGPlusApplication.database().getBonusTypeByName(db, bonusName);

                            // Names are padded to four underscore-separated parts with "_null".
                            // For example, "attack_bonus" splits into 2 parts, the loop runs
                            // twice, and the key becomes "attack_bonus_null_null". Names with four
                            // or more parts are left as they are.
                            String[] bonusNameSplitArray = bonusName.split("_");
                            for (int i = 0; i < 4 - bonusNameSplitArray.length; i++) {
                                bonusName += "_null";
                            }
                            // Bonuses whose type has id 0 are skipped. Stored keys are lowercased.
                            if (bonusType.mId != 0) {
                                bonusMap.put(bonusName.toLowerCase(), new LocalPlayerBonus(bonusType, playerBonus, null));
                            }
                        }

                    }

                    @Override
                    protected void onPostExecute() {
                        LocalPlayerBonusMap localBonusMap = new LocalPlayerBonusMap();
                        localBonusMap.updateBonusMap(bonusMap);
                        activePlayer.updatePlayerBonusMap(localBonusMap);
                        // rootView can still be null if the view is not built yet, in which case
                        // populateViews does nothing.
                        populateViews(rootView);
                    }
                }.execute();
            }
        }
    }

    @Override
    protected ActivePlayer getPlayer() {
        return activePlayer;
    }

    @Override
    protected void populateViews(View view) {
        // This check covers calls that arrive before a view exists, such as the one from the
        // constructor's bonus task.
        if (view != null) {
            super.populateViews(view);

            // hide gold and cash
            view.findViewById(R.id.gold_value_text_view).setVisibility(View.GONE);
            view.findViewById(R.id.cash_value_text_view).setVisibility(View.GONE);

            // alliance name
            if (RPGPlusApplication.gameModel().mGuild != null && RPGPlusApplication.gameModel().mGuild.mSummary != null) {
                ((TextView) view.findViewById(R.id.alliance_name_text_view)).setText(RPGPlusApplication.gameModel().mGuild.mSummary.mName);
            } else {
                ((TextView) view.findViewById(R.id.alliance_name_text_view)).setText(getString(R.string.profile_no_alliance));
            }

        }
    }

    @Override
    protected void populateAvatar(final View view) {
        // The level-up button is always hidden on this screen.
        view.findViewById(R.id.avatar_levelup_button).setVisibility(View.GONE);
        int avatarId = getPlayer().getAvatarId();
        PlayerItem playerItem = null;
        // The avatar is looked up only when playerInfo and its mPlayerItems are non-null. The
        // avatar is the item whose mUniqueId equals the avatar id.
        if (playerInfo != null && playerInfo.mPlayerItems != null) {
            for (PlayerItem currentItem : playerInfo.mPlayerItems) {
                if (currentItem.mUniqueId == avatarId) {
                    playerItem = currentItem;
                    break;
                }
            }
        }
        
        if (playerItem != null) {
            // The id is copied into a final local so that the anonymous task can read it.
            final int playersItemId = playerItem.mItemId;
            RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
                Item item;
    
                @Override
                protected void doInBackground(DatabaseAdapter db) {
                    item = RPGPlusApplication.database().getItem(db, playersItemId);
                }
    
                @Override
                protected void onPostExecute() {
                    // A looked-up item with id 0 leaves the avatar image unchanged.
                    if (item.mId != 0) {
                        RPGPlusAsyncImageView avatarImage = (RPGPlusAsyncImageView) view.findViewById(R.id.avatar_image);
                        avatarImage.loadPath(AssetUtils.getItemImagePath(item, true));
                    }
                }
            }.execute();
        }
    }

    /**
     * Returns false for every event without acting on it.
     */
    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
