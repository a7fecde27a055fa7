/*
 * Fills a lockbox event popup in two phases, chosen by the type given to the constructor.
 * doInBackground loads only what a type needs: the reward's loot item for one type, or the active
 * event's lockbox item for another. onPostExecute then writes names, stats, images and texts into
 * the popup's content view. Two further types need no lookup and only load the result avatar from
 * the string passed as data; one of them also wires the got-it button.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.json.LockboxEvent;
import jp.talveren.rpgplus.dialogs.LockboxEventPopup;
import jp.talveren.rpgplus.dialogs.LockboxReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.rpgplus.R;

public class LockboxPopupTask extends DatabaseTask {
    /**
     * data must match type: a LockboxReward for the reward case and an image path String for the
     * two avatar cases. The lockbox item case does not read it.
     */
    private final int type;
    private final Object data;
    final LockboxEventPopup popup;

    /**
     * Both items start as new Item objects rather than null, so onPostExecute can read them even
     * when doInBackground skipped the lookup.
     */
    private Item lootItem = new Item();
    private Item lockboxItem = new Item();

    public LockboxPopupTask(LockboxEventPopup lockboxEventPopup, DatabaseAgent databaseAgent, int type, Object data) {
        databaseAgent.super();
        popup = lockboxEventPopup;
        this.type = type;
        this.data = data;
    }

    @Override
    protected void doInBackground(DatabaseAdapter database) {
        // type selects which popup content is filled in
        switch (type) {
            case 2130903221:
                LockboxReward reward = (LockboxReward) data;
                // A reward whose mLootID is 0 is not looked up, and lootItem stays the blank
                // instance.
                if (reward.mLootID != 0) {
                    lootItem = RPGPlusApplication.database().getItem(database, reward.mLootID);
                }
                break;

            case 2130903222:
                // Reads mActiveLockboxEvent from the game model, so an event must be active
                // whenever this type is used.
                lockboxItem = RPGPlusApplication.database().getItem(database, RPGPlusApplication.gameModel().mActiveLockboxEvent.mLockboxId);
                break;
        }
    }

    @Override
    protected void onPostExecute() {
        // Any type not listed here leaves the popup unchanged.
        switch (type) {
            case 2130903221:
                LockboxReward reward = (LockboxReward) data;
                String lootName = null;
                // A loot item with a nonzero id shows its attack, defence and image. Otherwise the
                // name is built from the reward's loot type and quantity.
                if (lootItem.mId != 0) {
                    // Lockbox tokens hide the details area; every other item shows it.
                    if (lootItem.mType.equalsIgnoreCase("lockbox_token")) {
                        LockboxEventPopup.setDetailsVisible(popup, false);
                    } else {
                        LockboxEventPopup.setDetailsVisible(popup, true);
                    }
                    ((TextView) LockboxEventPopup.getContentView(popup).findViewById(2131428123)).setText(lootItem.mAttack + "");
                    ((TextView) LockboxEventPopup.getContentView(popup).findViewById(2131428121)).setText(lootItem.mDefense + "");
                    lootName = lootItem.mDisplayName;
                    String imageurl = AssetUtils.getItemImagePath(lootItem, true);
                    RPGPlusAsyncImageView lootIcon = ((RPGPlusAsyncImageView) LockboxEventPopup.getContentView(popup).findViewById(2131428119));
                    lootIcon.loadPath(imageurl);
                } else {
                    LockboxEventPopup.setDetailsVisible(popup, false);
                    // Loot types are compared ignoring case, and each kind accepts two spellings;
                    // for example, soft_currency and money both give a dollar amount formatted for
                    // the locale. A type matching none of them leaves lootName null.
                    if (reward.mLootType.equalsIgnoreCase("soft_currency") || reward.mLootType.equalsIgnoreCase("money")) {
                        lootName = "$" + FormatUtil.formatNumberToLocalCurrency(reward.mLootQty);
                    } else if (reward.mLootType.equalsIgnoreCase("mafia")) {
                        // For example, a quantity of 3 reads "3 Extra Mafia".
                        lootName = String.format("%d Extra Mafia", reward.mLootQty);
                    } else if (reward.mLootType.equalsIgnoreCase("fight_currency") || reward.mLootType.equalsIgnoreCase("respect")) {
                        // Fight currency and hard currency share one format; for example, a
                        // quantity of 12 becomes "12x".
                        lootName = String.format("%dx", reward.mLootQty);
                    } else if (reward.mLootType.equalsIgnoreCase("hard_currency") || reward.mLootType.equalsIgnoreCase("gold")) {
                        lootName = String.format("%dx", reward.mLootQty);
                    }
                    (((RPGPlusAsyncImageView) LockboxEventPopup.getContentView(popup).findViewById(2131428119))).setImageDrawable(null);
                }
                ((TextView) LockboxEventPopup.getContentView(popup).findViewById(2131428118)).setText(lootName);

                break;

            case 2130903222:
                // The token text combines the event's lockpick kit name with the lockbox item name
                // loaded in doInBackground.
                LockboxEvent mLockboxEvent = RPGPlusApplication.gameModel().mActiveLockboxEvent;
                ((TextView) LockboxEventPopup.getContentView(popup).findViewById(R.id.earn_condition_text)).setText(popup.getContext().getString(R.string.lockbox_popup_token,
                        mLockboxEvent.mMasterLockpickKitName, lockboxItem.mDisplayName));
                break;

            // No database work is done for this type. data is the avatar image path, and the level
            // container is removed from the layout with GONE.
            case 2130903223:
                ((RPGPlusAsyncImageView) LockboxEventPopup.getContentView(popup).findViewById(R.id.result_avatar)).loadPath((String) data);
                LockboxEventPopup.getContentView(popup).findViewById(R.id.level_container).setVisibility(View.GONE);
                break;

            // Same as the previous case, plus a button that records the event before closing the
            // popup.
            case 2130903225:
                ((RPGPlusAsyncImageView) LockboxEventPopup.getContentView(popup).findViewById(R.id.result_avatar)).loadPath((String) data);
                LockboxEventPopup.getContentView(popup).findViewById(R.id.level_container).setVisibility(View.GONE);
                StyleableButton startButton = (StyleableButton) LockboxEventPopup.getContentView(popup).findViewById(R.id.got_it_btn);
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the active event's id under lastLockboxWelcomeDisplayed; commit
                        // writes it synchronously before the popup is dismissed.
                        RPGPlusApplication.getSharedPreferences().edit()
                                .putInt("lastLockboxWelcomeDisplayed", RPGPlusApplication.gameModel().mActiveLockboxEvent.mId)
                                .commit();

                        popup.dismiss();
                    }
                });
                break;
        }
    }
}
