package jp.talveren.rpgplus.fragments.mapmenu;

import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.models.area.LocalAreaMastery;
import jp.talveren.rpgplus.models.area.LocalAreaMasteryReward;

import unnamed.MapAreaViewHolder;

/**
* A task to get the area mastery rewards.
*/
public class MapAreaAdapter$1 extends DatabaseAgent.DatabaseTask {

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

MapAreaAdapter$1(MapAreaAdapter mapareaadapter, DatabaseAgent agent, final Area area, final MapAreaViewHolder holder)
{
agent.super();
this.adapter = mapareaadapter;
this.area = area;
this.holder = holder;
}
}
