/*
 * Enemy display that never moves: it plays its idle action facing east as its default, and any
 * move request just replays that idle animation in place instead of walking.
 */
package jp.talveren.rpgplus.displays;

import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.rpgplus.models.job.LootCloud;

public class StationaryEnemyDisplay extends EnemyDisplay
{

    public StationaryEnemyDisplay( PlayerEnemyModel playerEnemy, LootCloud damageCloud )
    {
        super( playerEnemy, damageCloud );
        mDefaultAction = mIdleAction;
        mAniBody = new BodyDisplay( mDefaultAction, mDefaultAction, MapDirection.EAST );
    }

    @Override
    public void moveCharacter( MapDirection direction, MapLocation nextLocation )
    {
        // Direction and location are ignored; the idle animation is restarted facing east.
        mAniBody.setNextAnimation( mDefaultAction, MapDirection.EAST, true, true, null );
    }

    @Override
    public boolean isStationary()
    {
        return true;
    }
}
