/*
 * Shows guild bonuses in tiers keyed by their prerequisite count, two bonuses per row, and locks
 * any tier the guild has not reached. onCreateView loads bonus definitions from the local database
 * on a background task, groups them by prerequisite count on the main thread, then sends the
 * load_guild_items command. On success the donated-item list is written into the GuildTabFragment
 * two levels up (the raw list, a map by item id, and the total quantity as mPrereqCount), and the
 * tier views are rebuilt from that shared state. Tapping an unlocked bonus's question mark opens
 * GuildBonusDialog and rebuilds the views if that item's donated count rose meanwhile.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.guild.GuildBonusesLoad;
import jp.talveren.rpgplus.dialogs.ErrorDialogFragment;
import jp.talveren.rpgplus.dialogs.WaitDialog;
import jp.talveren.rpgplus.fragments.OnDialogDismissListener;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildBonusDialog;
import jp.talveren.rpgplus.models.LocalGuildBonus;
import jp.talveren.rpgplus.models.communication.Command;
import jp.talveren.rpgplus.models.communication.CommandProtocol;
import jp.talveren.rpgplus.models.communication.MapCommand;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.CustomTextView;

public class GuildBonusesFragment extends RPGPlusFragment implements View.OnClickListener {
    /**
     * One list per prerequisite tier; stays null until the database task's onPostExecute runs,
     * which rebuildBonusViews tolerates.
     */
    ArrayList<ArrayList<LocalGuildBonus>> bonusGroups;
    /**
     * Assigned in onPostExecute just before the load command is sent, so the command callbacks
     * find it set.
     */
    LinearLayout bonusContainer;
    /**
     * Created lazily by getGrayFilter and then shared by every locked shield image.
     */
    private ColorMatrixColorFilter grayFilter;
    /**
     * Set as the default positive action of the error dialog; both switch branches below replace
     * it with a GuildTabFragment listener.
     */
    final DialogInterface.OnClickListener dismissClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Callbacks for load_guild_items; both paths close the wait dialog opened in onPostExecute.
     */
    final CommandProtocol loadProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String title) {
            WaitDialog.close();

            String reason = "GENERIC_ERROR";
            if (response != null) {
                // On failure the return value is read as a map that carries the reason string.
                HashMap<String, Object> map = (HashMap<String, Object>) response.mReturnValue;
                reason = (String) map.get("reason");
            }

            ErrorDialogFragment errorDialog = new ErrorDialogFragment();
            errorDialog.setDefaultTitle(R.string.dialog_default_title);
            errorDialog.setDefaultMessage(R.string.dialog_default_message);
            errorDialog.setPositiveButton(R.string.ok, dismissClickListener);

            // reason is matched against a GuildTabFragment.GUILD_ERROR_CODES constant name. A
            // missing or unknown name falls back to GENERIC_ERROR, which is also used when no
            // response arrived.
            switch (GuildTabFragment.GUILD_ERROR_CODES.of(reason)) {
            // Not being in a guild gets the restart action of the GuildTabFragment two fragment
            // levels up; every other reason gets its finish action, shown with the title and
            // message passed in.
            case NOT_IN_GUILD:
                errorDialog.setTitle(R.string.guild_you_not_in_guild);
                errorDialog.setMessage(R.string.guild_you_must_join_to_conitnue);
                errorDialog.setPositiveButton(R.string.ok, ((GuildTabFragment) getParentFragment().getParentFragment()).restartButton);
                break;
            default:
                errorDialog.setTitle(title);
                errorDialog.setMessage(errorMessage);
                errorDialog.setPositiveButton(R.string.ok, ((GuildTabFragment) getParentFragment().getParentFragment()).finishButton);
                break;
            }

            errorDialog.show(getActivity().getSupportFragmentManager());
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildBonusesLoad bonusCommandResponse = (GuildBonusesLoad) response.mReturnValue;

            ((GuildTabFragment) getParentFragment().getParentFragment()).mGuildLoad.mInventoryList = bonusCommandResponse.mRawList;
            // Keyed by item id, so a repeated id keeps only its last entry, while the quantity sum
            // below still counts every entry.
            Map inventoryMap = new HashMap();
            ((GuildTabFragment) getParentFragment().getParentFragment()).mPrereqCount = 0;
            // mPrereqCount was reset just above so repeated loads do not accumulate; it becomes
            // the total donated quantity, e.g. entries of 2 and 3 give 5, which opens tiers
            // requiring 5 or less.
            for (int i = 0; i < bonusCommandResponse.mRawList.size(); i++) {
                inventoryMap.put(bonusCommandResponse.mRawList.get(i).mItemId, bonusCommandResponse.mRawList.get(i));
                ((GuildTabFragment) getParentFragment().getParentFragment()).mPrereqCount += bonusCommandResponse.mRawList.get(i).mQuantity;
            }
            ((GuildTabFragment) getParentFragment().getParentFragment()).mInventoryMap = inventoryMap;
            // Rebuilt only after mInventoryMap and mPrereqCount are replaced, because the group
            // and row views read both.
            rebuildBonusViews();
            WaitDialog.close();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        final View rootView = inflater.inflate(R.layout.guild_items_tab, container, false);

        // Database reads run in doInBackground; grouping, view lookup and the command run
        // afterwards in onPostExecute.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {

            // Filled on the background thread and read only after it finishes, in onPostExecute.
            List<LocalGuildBonus> bonuses = new ArrayList<LocalGuildBonus>();

            @Override
            protected void doInBackground(DatabaseAdapter db) {
                List<GuildBonusTree> bonusTrees = RPGPlusApplication.database().getGuildBonusTrees(db);

                for (GuildBonusTree guildBonusTree : bonusTrees) {
                    LocalGuildBonus bonus = new LocalGuildBonus(guildBonusTree);
                    bonus.mBonusItem = RPGPlusApplication.database().getItem(db, guildBonusTree.mItemId);
                    BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(db, guildBonusTree.mItemId);
                    // When the carrier's mId is 0 the bonus group is not looked up and
                    // mBonusDisplayText keeps whatever the constructor gave it.
                    if (carrier.mId != 0) {
                        bonus.mBonusDisplayText = RPGPlusApplication.database().getBonusGroupByBonusTypeId(db, carrier.mBonusGroupId).mDisplayText;
                    }
                    bonuses.add(bonus);
                }
            }

            @Override
            protected void onPostExecute() {
                // Groups bonuses by mBonusTree.mPrereqCount; each group later becomes one tier
                // view with one shared requirement.
                HashMap<Integer, ArrayList<LocalGuildBonus>> bonusHashMap = new HashMap<Integer, ArrayList<LocalGuildBonus>>();

                for (LocalGuildBonus bonus : bonuses) {
                    int currentTier = bonus.mBonusTree.mPrereqCount;

                    if (!bonusHashMap.containsKey(currentTier)) {
                        ArrayList<LocalGuildBonus> bonusList = new ArrayList<LocalGuildBonus>();
                        bonusHashMap.put(currentTier, bonusList);
                    }

                    ArrayList<LocalGuildBonus> bonusList = bonusHashMap.get(currentTier);
                    bonusList.add(bonus);
                }

                bonusGroups = new ArrayList<ArrayList<LocalGuildBonus>>();

                // Groups are added in HashMap iteration order, not sorted by tier value.
                for (ArrayList<LocalGuildBonus> bonusValues : bonusHashMap.values()) {
                    bonusGroups.add(bonusValues);
                    for (LocalGuildBonus localBonus : bonusValues) {
                    }
                }

                bonusContainer = (LinearLayout) rootView.findViewById(R.id.bonuses_layout);

                // Closed again by whichever loadProtocol callback runs.
                WaitDialog.show(getActivity());
                // Sent with loadProtocol, whose success callback fills the guild inventory state
                // and then builds the tier views.
                new MapCommand("load_guild_items", "guilds.guilds", null, Command.SYNCHRONOUS, null, loadProtocol);
            }
        }.execute();

        // The direct parent is a GuildDonateFragment, whose header is made visible; the
        // grandparent used elsewhere is the GuildTabFragment.
        GuildDonateFragment parent = (GuildDonateFragment) getParentFragment();
        parent.mHeaderBackground.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only bonuses in open tiers get this tag, so locked question marks, which still have this
        // listener, do nothing.
        final LocalGuildBonus tag = (LocalGuildBonus) v.getTag();

        if (tag != null) {
            final GuildTabFragment parentFragment = (GuildTabFragment) getParentFragment().getParentFragment();

            // Donated count before the dialog opens; 0 when the map is not loaded yet or lacks the
            // item.
            final int i = (parentFragment.mInventoryMap != null && parentFragment.mInventoryMap.containsKey(tag.mBonusItem.mId)) ? parentFragment.mInventoryMap
                .get(tag.mBonusItem.mId).mQuantity : 0;
            final GuildBonusDialog dialog = new GuildBonusDialog((GuildDonateFragment) getParentFragment(), tag);
            dialog.setOnDismissListener(new OnDialogDismissListener() {

                @Override
                public void onDismiss(Intent intent) {
                    final int j = (parentFragment.mInventoryMap != null && parentFragment.mInventoryMap.containsKey(tag.mBonusItem.mId)) ? parentFragment.mInventoryMap
                        .get(tag.mBonusItem.mId).mQuantity : 0;

                    // Views are rebuilt only when the count rose while the dialog was open, e.g. 1
                    // before and 2 after; an unchanged count leaves them as they are.
                    if (i < j) {
                        rebuildBonusViews();
                    }

                }
            });
            dialog.show(getFragmentManager());
        }
    }

    final void rebuildBonusViews() {
        // Clears earlier tiers so a rebuild does not append duplicates.
        bonusContainer.removeAllViewsInLayout();

        if (bonusGroups != null && bonusGroups.size() > 0) {
            for (ArrayList<LocalGuildBonus> bonusCollection : bonusGroups) {
                View nextGroup = createGroupView(bonusCollection);
                if (nextGroup != null) {
                    bonusContainer.addView(nextGroup);
                }
            }
        }
    }

    private View createGroupView(ArrayList<LocalGuildBonus> currentGroup) {
        // Returns null when detached from the activity; rebuildBonusViews skips null groups.
        if (getActivity() == null) {
            return null;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View currentGroupView = inflater.inflate(R.layout.guild_bonus_wrapper, null, false);
        LinearLayout selectedGroupLinearLayout = (LinearLayout) currentGroupView.findViewById(R.id.guild_bonus_layout_vertical);
        CustomTextView requirementText = (CustomTextView) currentGroupView.findViewById(R.id.guild_bonus_requirement_text);
        selectedGroupLinearLayout.removeAllViews();

        if (currentGroup != null && currentGroup.size() > 0) {
            // Every bonus in a group shares one prerequisite count, so the first one stands for
            // the group; the tier opens once the guild's total donated quantity reaches it.
            int guildStage = ((GuildTabFragment) getParentFragment().getParentFragment()).mPrereqCount;
            int requirementPointsNeeded = currentGroup.get(0).mBonusTree.mPrereqCount;
            boolean groupAvailable = guildStage >= requirementPointsNeeded;

            // two bonuses per row
            for (int i = 0; i < (currentGroup.size() + 1) / 2; i++) {
                // The row count rounds up, e.g. 3 bonuses give (3 + 1) / 2 = 2 rows, the second
                // holding one bonus.
                RelativeLayout bonusRow = (RelativeLayout) inflater.inflate(R.layout.guild_bonus_row, null);
                populateLayout(bonusRow, i, currentGroup, groupAvailable);
                selectedGroupLinearLayout.addView(bonusRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            requirementText.setText(Integer.toString(requirementPointsNeeded));
        }

        return currentGroupView;
    }

    /**
     * Fills the left and right slots of one row with bonuses selectedRow * 2 and selectedRow * 2 +
     * 1 of the group.
     */
    public void populateLayout(View rootView, int selectedRow, List<LocalGuildBonus> itemsAvailable, boolean groupAvailable) {
        RPGPlusAsyncImageView[] shields = { (RPGPlusAsyncImageView) rootView.findViewById(R.id.left_guild_bonus_image),
            (RPGPlusAsyncImageView) rootView.findViewById(R.id.right_guild_bonus_image) };
        CustomTextView[] itemTexts = { (CustomTextView) rootView.findViewById(R.id.left_guild_bonus_title),
            (CustomTextView) rootView.findViewById(R.id.right_guild_bonus_title) };
        CustomTextView[] donatedTexts = { (CustomTextView) rootView.findViewById(R.id.left_guild_bonus_progress_text),
            (CustomTextView) rootView.findViewById(R.id.right_guild_bonus_progress_text) };
        CustomTextView[] detailTexts = { (CustomTextView) rootView.findViewById(R.id.left_guild_bonus_details),
            (CustomTextView) rootView.findViewById(R.id.right_guild_bonus_details) };
        ImageView[] questionMarks = { (ImageView) rootView.findViewById(R.id.left_guild_bonus_question_mark_button),
            (ImageView) rootView.findViewById(R.id.right_guild_bonus_question_mark_button) };

        for (int i = 0; i < 2; i++) {
            // Only the right slot can fall past the end, since rows are counted by rounding up;
            // e.g. with 3 bonuses row 1 shows index 2 on the left and hides the right slot.
            if (selectedRow * 2 + i < itemsAvailable.size()) {
                LocalGuildBonus e = itemsAvailable.get(selectedRow * 2 + i);
                GuildTabFragment parentFragment = (GuildTabFragment) getParentFragment().getParentFragment();

                // Donated count is looked up by the tree's item id, 0 when the map is missing or
                // lacks it.
                int donatedAmount = (parentFragment.mInventoryMap != null && parentFragment.mInventoryMap.containsKey(e.mBonusTree.mItemId)) ? parentFragment.mInventoryMap
                    .get(e.mBonusTree.mItemId).mQuantity : 0;
                // An open tier only gets the tag that onClick needs; a locked one gets black text,
                // a locked button, a grayed shield and no tag.
                if (groupAvailable) {
                    questionMarks[i].setTag(e);
                } else {
                    itemTexts[i].setTextColor(getResources().getColor(R.color.black));
                    detailTexts[i].setTextColor(getResources().getColor(R.color.black));
                    donatedTexts[i].setTextColor(getResources().getColor(R.color.black));
                    questionMarks[i].setImageDrawable(getResources().getDrawable(R.drawable.generic_locked_button));
                    shields[i].setColorFilter(getGrayFilter());
                }
                // Shown as donated amount over max level, e.g. 2/5.
                donatedTexts[i].setText(donatedAmount + "/" + e.mBonusTree.mMaxLevel);
                shields[i].loadPath(AssetUtils.getStoreItemImagePath(e.mBonusItem.mBaseCacheKey));
                itemTexts[i].setText(e.mBonusItem.mName);
                detailTexts[i].setText(e.mBonusDisplayText);

                questionMarks[i].setOnClickListener(this);
            } else {
                // Hides the right slot; only index 1 reaches here because of the rounding in
                // createGroupView.
                shields[1].setVisibility(View.GONE);
                donatedTexts[1].setVisibility(View.GONE);
                itemTexts[1].setVisibility(View.GONE);
                detailTexts[1].setVisibility(View.GONE);
                questionMarks[1].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Saturation 0 turns the shield image grayscale; the filter is built once on first use and
     * reused.
     */
    private ColorFilter getGrayFilter() {
        if (grayFilter == null) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(matrix);
        }
        return grayFilter;
    }

}
