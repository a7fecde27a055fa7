package jp.talveren.rpgplus.fragments.mapmenu;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.models.ActivePlayer;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

import unnamed.MapAreaViewHolder;
import unnamed.MapAreaViewHolderSet;

/**
 * Pager adapter for the map menu. Each page shows a block of areas on a shared background.
 * The views of a page are kept in a holder set so that they only have to be looked up once.
 */
public class MapAreaAdapter extends PagerAdapter {

    private final LayoutInflater inflater;
    private final Fragment fragment;

    private List<MapListItem> items;
    /**
     * Number of area slots on one page. instantiateItem takes the first this-many children of the
     * page's area container as the slots, so the layout must have at least that many.
     */
    private final int itemsPerPage = 4;

    public MapAreaAdapter(Context ctx, Fragment fragment) {
        // The fragment must be a MapMenuDialog, because instantiateItem casts it to get the area
        // click listener.
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(ctx);
        this.items = null;
    }

    //this removes pages as they are no longer needed
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    //number of items will be number of pages needed to display all areas
    @Override
    public int getCount() {
        // Page count rounds up: 9 areas at 4 per page gives 2 full pages plus 1 for the leftover
        // area, so 3. This is 0 until setList has been called.
        return items == null ? 0 : items.size() % itemsPerPage == 0 ? items.size() / itemsPerPage : items.size() / itemsPerPage + 1;
    }

    //returns a single map list item object corresponding to the item with the given id. position and id are the same
    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    //this creates the view for a page: the layout is inflated, its area views are collected in a holder set,
    //and the page is attached to the "collection" param
    @Override
    public Object instantiateItem(View collection, int position) {

        MapAreaViewHolderSet holderset = new MapAreaViewHolderSet(this);
        View pageView = inflater.inflate(R.layout.fragment_map_menu_areas_fragment, null);

        // Always load the background image in the page
        RPGPlusAsyncImageView background = (RPGPlusAsyncImageView) pageView.findViewById(R.id.map_menu_areas_page_background);
        RelativeLayout viewContainer = (RelativeLayout) pageView.findViewById(R.id.map_menu_area_view_container);

        // Background images are numbered from 1, so page 0 loads image 1.
        background.loadPath(AssetUtils.getMapMenuBackgroundImagePath(position + 1));

        /* Create all the smaller pieces of the page */
        for (int i = 0; i < itemsPerPage; i++) {

            // The i-th child of the container becomes slot i, so the on-screen order of areas
            // follows the child order in the layout.
            RelativeLayout row = (RelativeLayout) viewContainer.getChildAt(i);
            holderset.holders[i] = new MapAreaViewHolder(this, null);

            MapAreaViewHolder holder = holderset.holders[i];
            holder.icon = (ImageView) row.findViewById(R.id.map_menu_area_icon);
            holder.areaNameText = (TextView) row.findViewById(R.id.map_menu_area_count);
            holder.root = row;
            holder.masteryLevelText = (TextView) row.findViewById(R.id.map_menu_area_name);
            holder.levelText = (TextView) row.findViewById(R.id.map_menu_area_level);
            holder.detailsLayout = (LinearLayout) row.findViewById(R.id.map_menu_area_mastery_column);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.map_menu_mastery_bar);
            holder.arrowIcon = (ImageView) row.findViewById(R.id.map_menu_arrow_icon);
            // area click listener
            holder.root.setOnClickListener(((MapMenuDialog) fragment).onMapAreaClickListener);
        }

        ((ViewPager) collection).addView(pageView, 0);

        ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        // Set the rest of the data
        for (int i = itemsPerPage - 1; i >= 0; i--) {
            // if there is an item for this position add it to the view otherwise make it invisible
            if (items.size() > (position) * itemsPerPage + i) {
                // Item index is page * 4 + slot, so page 2, slot 1 shows item 9.
                bindArea(holderset.holders[i], (position) * itemsPerPage + i);
            } else {
                // On the last page, slots with no area are made INVISIBLE rather than GONE, so
                // they still take up their space and the other slots keep their positions.
                holderset.holders[i].root.setVisibility(View.INVISIBLE);
            }
        }

        return pageView;
    }

    //just checking if it is the same object it is supposed to be
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * binds the data to the necessary views and resources
     */
    private void bindArea(MapAreaViewHolder holder, int position) {

        final ActivePlayer activePlayer = RPGPlusApplication.gameModel().mActivePlayer;
        final Area area = items.get(position).area;

        holder.areaNameText.setText(area.mName.toUpperCase());

        // the area is unlocked when its unlock goals are met and the player's level is high enough
        boolean unlocked = areGoalsMet(area) && isLevelUnlocked(activePlayer, area);

        // change the icon depending on status
        if (unlocked) {
            holder.icon.setImageResource(R.drawable.menu_area_unlocked);
            holder.levelText.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.detailsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setImageResource(R.drawable.menu_area_locked);
            holder.levelText.setVisibility(View.VISIBLE);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.detailsLayout.setVisibility(View.GONE);
        }

        // we don't really show anything for the guild areas
        if ("guild".equals(area.mAreaType)) {
            // Guild areas hide the arrow and details even when unlocked, overriding the block
            // above.
            holder.arrowIcon.setVisibility(View.GONE);
            holder.detailsLayout.setVisibility(View.GONE);
        }

        // Mastery rewards load in a task. Progress, row tag, level text and mastery level are set
        // only when it finishes.
        DatabaseAgent db = RPGPlusApplication.getDatabaseAgent();

        /*
         * A task to get the area mastery rewards.
         */
        new MasteryRewardsTask(this, db, area, holder).execute();


    }

    private boolean isLevelUnlocked(ActivePlayer player, Area area) {
        // An area counts as unlocked once the player's level is equal to or above its unlock
        // level.
        return player.getLevel() >= area.mUnlockLevel;
    }

    private boolean areGoalsMet(Area area) {
        boolean returnValue = true;

        // A goal id of 0 means no goal of that kind is required. A goal that is not found counts
        // as met; only a found, incomplete goal locks the area.
        if (area.mUnlockGoal != 0) {
            Goal individualGoal = RPGPlusApplication.gameModel().getGoal(area.mUnlockGoal, "individual");
            if (individualGoal != null && !individualGoal.mIsComplete)
                returnValue = false;
        }

        if (area.mUnlockGuildGoal != 0) {
            Goal guildGoal = RPGPlusApplication.gameModel().getGoal(area.mUnlockGuildGoal, "guild");
            if (guildGoal != null && !guildGoal.mIsComplete)
                returnValue = false;
        }

        return returnValue;
    }

    /**
     * Sorts the given list in place by unlock level and keeps that same list, so the caller's list
     * is reordered. Page contents follow this order.
     */
    public void setList(List<MapListItem> l) {

        // Must Sort it here!
        Collections.sort(l, new UnlockLevelComparator(this));

        this.items = l;
    }

    /**
     * A task to get the area mastery rewards.
     */
    public static class MasteryRewardsTask extends DatabaseAgent.DatabaseTask {

        final MapAreaAdapter adapter;
        Map<Integer, LocalAreaMasteryReward> masteryRewards;
        final Area area;
        final MapAreaViewHolder holder;

        @Override
        protected void doInBackground(DatabaseAdapter db)
        {
            // Only the database read happens here; all view updates wait for onPostExecute.
            masteryRewards = RPGPlusApplication.database().getLocalAreaMasteryRewards(db, area.mId);
        }

        @Override
        protected void onPostExecute()
        {
            float progress;
            LocalAreaMastery mastery = RPGPlusApplication.gameModel().getAreaMasteryById(area, masteryRewards);
            int maxLevels = mastery.getMasteryTotalCount();
            // An area with no mastery levels is logged and shown as 0 rather than dividing by zero.
            if(maxLevels == 0)
            {
                ServerLog.error("", (new StringBuilder()).append("Invalid mastery size 0 for Area: ").append(area.mName).toString());
                progress = 0.0F;
            } else
            {
                // This is integer arithmetic, truncated before it becomes a float: 3 of 8 levels gives 300 / 8 =
                // 37.
                progress = mastery.getMasteryCompleteCount() * 100 / maxLevels;
            }
            holder.progressBar.setProgress((int)progress);
            // The area click listener reads this tag. Until it is set, tapping the row does nothing.
            holder.root.setTag(area);
            holder.levelText.setText((new StringBuilder()).append("Needs Level ").append(area.mUnlockLevel).toString());
            holder.masteryLevelText.setText((new StringBuilder()).append("").append(mastery.getDisplayableMasteryLevel()).toString());
        }

        MasteryRewardsTask(MapAreaAdapter mapareaadapter, DatabaseAgent agent, final Area area, final MapAreaViewHolder holder)
        {
            agent.super();
            this.adapter = mapareaadapter;
            this.area = area;
            this.holder = holder;
        }
    }

    static class UnlockLevelComparator
            implements Comparator
    {

        final MapAreaAdapter adapter;

        @Override
        public int compare(Object arg0, Object arg1)
        {
            return compareLevels((MapListItem)arg0, (MapListItem)arg1);
        }

        public int compareLevels(MapListItem o1, MapListItem o2)
        {
            // Sorts by ascending unlock level. Equal levels compare as 0, and Collections.sort is stable, so
            // areas with the same level keep their input order.
            return o1.area.mUnlockLevel != o2.area.mUnlockLevel ? o1.area.mUnlockLevel <= o2.area.mUnlockLevel ? -1 : 1 : 0;
        }

        UnlockLevelComparator(MapAreaAdapter mapareaadapter)
        {
            adapter = mapareaadapter;
        }
    }

    /**
     * One area of the map menu's pages.
     */
    public static class MapListItem {

        public final Area area;

        public MapListItem(Area area) {
            this.area = area;
        }
    }
}
