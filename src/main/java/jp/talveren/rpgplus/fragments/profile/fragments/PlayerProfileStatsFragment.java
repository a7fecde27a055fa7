/*
 * Shows the local active player's profile stats, with controls for changing the avatar and the
 * character class. populateAvatar shows the chosen avatar. If there is none, it falls back to the
 * strongest party unit and sends an update command for it. populateViews fills the stat fields and
 * keeps the class views and button in fields. It then starts two database tasks: one resolves the
 * character class and hands it to showCharacterClass, and the other counts full item sets.
 * showCharacterClass depends on the class views and button having been assigned in populateViews
 * first.
 */
package jp.talveren.rpgplus.fragments.profile.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.CharacterClass;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog;
import jp.talveren.rpgplus.dialogs.PlayerClassSelectionDialog.OnPlayerClassSelectedListener;
import jp.talveren.rpgplus.dialogs.SelectAvatarDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.LocalInventoryItemSet;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class PlayerProfileStatsFragment extends ProfileStatsFragment {

    /**
     * This is the unit whose image is shown as the avatar; it is replaced when the avatar dialog
     * reports a change.
     */
    LocalPlayerItem    profileUnit;
    /**
     * Assigned in populateViews and written later by the item-set counting task.
     */
    TextView           fullSetCountView;
    private StyleableButton classButton;
    /**
     * The last class shown; it is passed to the class-selection dialog as the current choice.
     */
    CharacterClass     characterClass = null;
    private TextView classNameView;
    private TextView classLabel;


    @Override
    protected ActivePlayer getPlayer() {
        return RPGPlusApplication.gameModel().mActivePlayer;
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }

    @Override
    protected void populateAvatar(View container) {
        // This may send an avatar update command when the player has no avatar yet.
        profileUnit = getSelectedProfileUnit();
        if (profileUnit != null) {
            RPGPlusAsyncImageView avatarView = (RPGPlusAsyncImageView) container.findViewById(R.id.player_avatar);
            avatarView.loadPath(AssetUtils.getItemImagePath(profileUnit.getItem(), true));
        }
        container.findViewById(R.id.profile_avatar_button).setOnClickListener(new ThrottleOnClickListener() {

            @Override
            protected void doOnClick(View v) {
                // Clicks do nothing while no profile unit exists.
                if (profileUnit != null) {
                    final SelectAvatarDialog dialog = new SelectAvatarDialog(profileUnit);
                    dialog.setOnDismissListener(new OnDialogDismissListener() {

                        @Override
                        public void onDismiss(Intent intent) {
                            // The image is reloaded only when the dialog reports that the avatar
                            // changed, using the dialog's new unit.
                            if (dialog.mAvatarDidChange) {
                                profileUnit = dialog.mNewProfileUnit;
                                RPGPlusAsyncImageView avatarView = (RPGPlusAsyncImageView) container.findViewById(R.id.player_avatar);
                                avatarView.loadPath(AssetUtils.getItemImagePath(profileUnit.getItem(), true));
                            }
                        }
                    });
                    dialog.show(getFragmentManager());
                }
            }
        });
    }

    @Override
    protected void populateViews(View container) {
        if (container != null) {
            super.populateViews(container);
             
            ActivePlayer player = getPlayer();
            if (player != null) {

                classNameView = (TextView) container.findViewById(R.id.profile_character_class);
                TextView fightsWon = (TextView) container.findViewById(R.id.profile_stat_fights_won);
                TextView fightsLost = (TextView) container.findViewById(R.id.profile_stat_fights_lost);
                TextView hourlyIncome = (TextView) container.findViewById(R.id.profile_money_per_hour);

                fightsWon.setText(String.valueOf(player.getStatFightsWon()));
                fightsLost.setText(String.valueOf(player.getStatFightsLost()));
                hourlyIncome.setText(String.valueOf(player.getHourlyIncome()));

                ((TextView) container.findViewById(R.id.player_attack)).setText(Integer.toString(player.getAttack()));
                ((TextView) container.findViewById(R.id.player_defense)).setText(Integer.toString(player.getDefense()));
                ((TextView) container.findViewById(R.id.current_avatar_level)).setText(Integer.toString(player.getLevel()));
                ((TextView) container.findViewById(R.id.current_party_size)).setText(Integer.toString(player.getPlayerItems().size()));
                // Max party size is written only when level info exists; otherwise the field keeps
                // its earlier text.
                if (player.getLevelInfo() != null) {
                    ((TextView) container.findViewById(R.id.max_party_size)).setText(Integer.toString(player.getLevelInfo().mMaxItems));
                }
                ((TextView) container.findViewById(R.id.storage_size)).setText(Integer.toString(player.getReservePlayerItemsCount()));
                // Only the view is stored here; its text is set when the background count
                // finishes.
                fullSetCountView = (TextView) container.findViewById(R.id.full_sets);
                ((TextView) container.findViewById(R.id.mobs_killed)).setText(Integer.toString(player.getStatEnemiesKilled()));
                ((TextView) container.findViewById(R.id.streaks_won)).setText(Integer.toString(player.getPlayer().mStatStreaksCompleted));
                classLabel = (TextView) container.findViewById(R.id.profile_character_class_label);

                classButton = (StyleableButton) container.findViewById(R.id.profile_change_characterclass_button);
                classButton.setOnClickListener(new ThrottleOnClickListener() {

                    @Override
                    public void doOnClick(View v) {
                        // The dialog opens on the class currently stored in this fragment.
                        final PlayerClassSelectionDialog dialog = PlayerClassSelectionDialog.newInstance(PlayerProfileStatsFragment.this.characterClass);
                        dialog.show(getFragmentManager());
                        dialog.setOnPlayerClassSelectedListener(new OnPlayerClassSelectedListener() {
                            @Override
                            public void onPlayerClassSelected(CharacterClass characterClass) {
                                // The chosen class is stored and displayed through the same path
                                // as the initial database lookup.
                                showCharacterClass(characterClass);
                            }
                        });
                    }
                });

            }

            // Set the gang name.
            if (RPGPlusApplication.gameModel().mGuild != null && RPGPlusApplication.gameModel().mGuild.mSummary != null) {
                ((TextView) container.findViewById(R.id.guild_name)).setText(RPGPlusApplication.gameModel().mGuild.mSummary.mName);
            } else {
                ((TextView) container.findViewById(R.id.guild_name)).setText(getString(R.string.mobs_tab));
            }

            //Character Class retrieval
            Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
                private CharacterClass characterClassResult;

                @Override
                protected void doInBackground(DatabaseAdapter database) {
                    // The lookup uses the player's class id; showCharacterClass receives the
                    // result on the UI side.
                    characterClassResult = RPGPlusApplication.database().getCharacterClassById(database, player.getCharacterClassId());
                }

                @Override
                protected void onPostExecute() {
                    showCharacterClass(characterClassResult);
                }
            }.execute();



            // Counting full item sets needs the database adapter, so it runs as its own background
            // task.
            Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {

                private int count;

                @Override
                protected void doInBackground(DatabaseAdapter database) {
                    // Only the count crosses to onPostExecute, where it is written into
                    // fullSetCountView.
                    count = countFullItemSets(database);
                }

                @Override
                protected void onPostExecute() {
                    fullSetCountView.setText(String.valueOf(count));
                }
            }.execute();

            
        }
    }

    private int countFullItemSets(DatabaseAdapter database) {
        // Item sets come back grouped in lists; the keys are not used.
        Map<?, List<LocalInventoryItemSet>> itemSets = LocalInventoryItemSet.getPlayerItemSets(database);

        int fullSetCount = 0;

        // Sums getFullSetCount over every set in every group. For example, groups holding sets
        // with counts 1 and 0, plus another with 2, give 3. An empty map gives 0.
        for (List<LocalInventoryItemSet> setList : itemSets.values())
            for (LocalInventoryItemSet itemSet : setList)
                fullSetCount += itemSet.getFullSetCount();

        return fullSetCount;
    }

    private void showCharacterClass(CharacterClass characterClass) {
        // A null class leaves the views and the stored class unchanged.
        if (characterClass != null) {
            this.characterClass = characterClass;
            classLabel.setVisibility(View.VISIBLE);
            classNameView.setVisibility(View.VISIBLE);
            // Locale.US keeps the uppercasing independent of the device locale, such as the
            // Turkish dotted i.
            classNameView.setText(characterClass.mDisplayName.toUpperCase(Locale.US));
            classButton.setVisibility(View.VISIBLE);
            // Bonuses are repopulated once a class is known, using rootView.
            populateBonuses(rootView);
        }
    }

    /**
     * @return the tender to show on the Profile screen
     */
    protected LocalPlayerItem getSelectedProfileUnit() {
        // Until the player has an avatar, each call picks the strongest party unit and sends an
        // update command for it; if the party is also empty, null is returned.
        LocalPlayerItem avatar = RPGPlusApplication.gameModel().mActivePlayer.getAvatar();
        if (avatar == null) {
            avatar = RPGPlusApplication.gameModel().mActivePlayer.getStrongestUnitInParty();
            if (avatar != null) {
                updateAvatar(avatar);
            }
        }
        return avatar;
    }

    private void updateAvatar(LocalPlayerItem networkItem) {
        ParamsMap params = new ParamsMap();
        // The server receives the player-item id, not the item id.
        params.put("player_item_id", networkItem.mPlayerItem.mId);
        // Both callbacks are empty, so the command's success or failure has no effect on this
        // screen.
        new MapCommand("update_player_avatar", "profile.profile", params, Command.SYNCHRONOUS, null, new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse response, String errorMessage, String title) {
            }

            @Override
            public void onCommandSuccess(CommandResponse response) {
            }
        });
    }
}
