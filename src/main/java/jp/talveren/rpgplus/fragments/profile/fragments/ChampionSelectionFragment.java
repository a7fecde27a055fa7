/*
 * Shows a tutorial dialog of champion cards and records the player's pick. onCreateView fills the
 * shared faction name map, hides the close button and starts loadTutorialItems, which reads the
 * tutorial start items and their catalogue items in a database task. Only when that task finishes
 * does populateChampionViews build one card per item. Both sparse arrays are keyed by the start
 * item's id, and that key is what each card's listener carries. selectChampion sets the champion
 * locally and builds the select_starting_item command, whose success callback swaps in the
 * server's item. It then ends the tutorial step and closes the dialog.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.TutorialStartItem;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.data.json.PlayerItem;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.profile.views.ButtonDarkenOnTouchListener;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalPlayerDelta;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.ChampionSelectionClickListener;

public class ChampionSelectionFragment extends RPGPlusDialogFragment {

    private static final String          CLASS_NAME     = ChampionSelectionFragment.class.getName();

    /**
     * Shared by all instances. It maps the three faction keys below to localized names, and card
     * subtitles look it up by an item's mType.
     */
    private static final HashMap<String, String> championNames  = new HashMap<String, String>();

    private ChampionSelectionClickListener clickListener;
    /**
     * loadTutorialItems fills both arrays under the same keys, the start item ids, so a key in one
     * array always has its entry in the other.
     */
    SparseArray<TutorialStartItem>       tutorialStartItems;
    SparseArray<Item>                    items;

    private final String                 allianceKey    = "alliance";
    private final String                 hordeKey       = "horde";
    private final String                 legionKey      = "legion";

    /**
     * Lets code outside this class run the private selectChampion on a given fragment with a start
     * item id.
     */
    public static void selectChampionFor(ChampionSelectionFragment parent, int item) {
        parent.selectChampion(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The map is filled only while it is empty, that is, on the first creation. Later dialogs
        // reuse the strings already stored.
        if (championNames.isEmpty()) {
            championNames.put(allianceKey, getString(R.string.alliance));
            championNames.put(hordeKey, getString(R.string.horde));
            championNames.put(legionKey, getString(R.string.legion));
        }

        View fragmentContainerView = inflater.inflate(R.layout.champion_selection_container, container, false);
        // The close button is hidden, so the dialog closes only through selectChampion once a card
        // is chosen.
        mCloseButton =  fragmentContainerView.findViewById(R.id.champion_selection_container_close_button);
        mCloseButton.setVisibility(View.GONE);

        loadTutorialItems(inflater, fragmentContainerView);

        return fragmentContainerView;
    }

    private void loadTutorialItems(final LayoutInflater inflater, final View fragmentContainerView) {
        // Fresh arrays on each call keep entries from an earlier load from carrying over.
        tutorialStartItems = new SparseArray<TutorialStartItem>();
        items = new SparseArray<Item>();
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            @Override
            protected void doInBackground(DatabaseAdapter adapter) {
                List<TutorialStartItem> tutorialItemList = RPGPlusApplication.database().getTutorialStartItems(adapter);
                for (TutorialStartItem currentStartItem : tutorialItemList) {
                    Item currentItem = RPGPlusApplication.database().getItem(adapter, currentStartItem.mItemId);
                    tutorialStartItems.put(currentStartItem.mId, currentStartItem);
                    items.put(currentStartItem.mId, currentItem);
                }
            }

            @Override
            protected void onPostExecute() {
                // Cards are built only after the background reads are done, because
                // populateChampionViews iterates over items.
                populateChampionViews(inflater, fragmentContainerView);
            }
        }.execute();
    }

    final void populateChampionViews(LayoutInflater inflater, View fragmentContainerView) {
        LinearLayout cardLayout = (LinearLayout)fragmentContainerView.findViewById(R.id.champion_cards_linear_layout);
        ButtonDarkenOnTouchListener buttonDarkenOnTouchListener = new ButtonDarkenOnTouchListener();

        // SparseArray keeps keys in ascending order, so i is the card's position and index is the
        // start item id. With keys 4, 7 and 9, i = 1 gives index 7.
        for (int i = 0; i < items.size(); i++) {
            int index = items.keyAt(i);
            Item item = items.get(index);

            View card = inflater.inflate(R.layout.champion_selection_card, cardLayout, false);
            CustomTextView title = (CustomTextView) card.findViewById(R.id.champion_selection_title);
            // Locale.US keeps the uppercased title the same whatever the device locale is.
            title.setText(item.mDisplayName.toUpperCase(Locale.US));
            CustomTextView subTitle = (CustomTextView) card.findViewById(R.id.champion_selection_subtitle);
            subTitle.setText(championNames.get(item.mType));
            CustomTextView effectText = (CustomTextView) card.findViewById(R.id.champion_selection_effect);
            RPGPlusAsyncImageView itemImage = (RPGPlusAsyncImageView) card.findViewById(R.id.avatar_image);
            itemImage.loadPath(AssetUtils.getItemImagePath(item));
            ImageView effectImage = (ImageView) card.findViewById(R.id.champion_selection_effect_image);
            // The effect image and text depend on card position, not on the item. The first card
            // gets the bonus against legion, the second against alliance and the third against
            // horde. A fourth or later card keeps the layout's defaults.
            switch (i) {
                case 0:
                    effectImage.setImageResource(R.drawable.mark_arcane_small);
                    effectText.setText("10% more damage vs. " + championNames.get(legionKey));
                    break;
                case 1:
                    effectImage.setImageResource(R.drawable.mark_emerald_sanctum_small);
                    effectText.setText("10% more damage vs. " + championNames.get(allianceKey));
                    break;
                case 2:
                    effectImage.setImageResource(R.drawable.mark_ashen_brotherhood_small);
                    effectText.setText("10% more damage vs. " + championNames.get(hordeKey));
                    break;
            }
            // Each card gets its own listener bound to its start item id. The field keeps only the
            // last listener created.
            clickListener = new ChampionSelectionClickListener(this, index);
            card.setOnClickListener(clickListener);
            // A single touch listener instance is shared by all cards.
            card.setOnTouchListener(buttonDarkenOnTouchListener);

            cardLayout.addView(card);
        }

    }


    /**
     * index is a start item id key, not a card position.
     */
    private void selectChampion(final int index) {
        final PlayerItem playerItem = new PlayerItem();
        // A blank PlayerItem is paired with the chosen catalogue item, so the tutorial has a
        // champion before the server answers.
        final LocalPlayerItem localPlayerItem = new LocalPlayerItem(playerItem, items.get(index));
        
        RPGPlusApplication.controller().getTutorial().setPlayerChampion(localPlayerItem);
        final LocalPlayerDelta localPlayerDelta = new LocalPlayerDelta(localPlayerItem);
        ParamsMap params = new ParamsMap();
        // The id sent equals index, since both arrays were keyed by the start item's mId.
        params.put("tutorial_start_item_id", tutorialStartItems.get(index).mId);

        // The command carries the params and a delta built from the placeholder item.
        MapCommand selectChampionCommand = new MapCommand(  "select_starting_item",
                                                            "tutorials.tutorials",
                                                            params,
                                                            localPlayerDelta,
                                                            true,
                                                            Command.FLUSH,
                                                            null,
                                                            new CommandProtocol() {
                                                                @Override
                                                                public void onCommandSuccess(CommandResponse response) {
                                                                    ActivePlayer activePlayer =
                                                                                                RPGPlusApplication.gameModel().mActivePlayer;
                                                                    // On success, the server's PlayerItem replaces the
                                                                    // placeholder. It is added to the player's items,
                                                                    // marked selected by its mId, and set again as the
                                                                    // tutorial champion.
                                                                    PlayerItem playerItem = (PlayerItem) response.mReturnValue;
                                                                    LocalPlayerItem localPlayerItem = new LocalPlayerItem(playerItem,
                                                                                                                          items.get(index));
                                                                    activePlayer.addLocalPlayerItem(localPlayerItem);
                                                                    activePlayer.addSelectedPlayerItem(localPlayerItem.mPlayerItem.mId);
                                                                    RPGPlusApplication.controller().getTutorial()
                                                                                      .setPlayerChampion(localPlayerItem);
                                                                }

                                                                @Override
                                                                public void onCommandError(CommandResponse response,
                                                                                           String errorCodeIdentifier, String errorMessage) {
                                                                }
                                                            });

        // The tutorial step ends and the dialog closes right away, without waiting for the
        // command's result.
        RPGPlusApplication.controller().getTutorial().deactivate(1, getActivity());

        dismiss();
    }

}
