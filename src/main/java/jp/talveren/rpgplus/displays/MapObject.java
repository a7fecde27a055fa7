/*
 * Base of every object on the map grid, holding the area it covers along with selection, marker,
 * popup and floating-text state. The area, a tile plus a size, feeds the column, row and rect
 * getters and both job helpers: getJobLocation picks the tile a unit stands on, and
 * getJobDirection turns the offset from a tile into a compass direction using the two step tables.
 * One arrow icon child serves both goal and tutorial markers, so showing one replaces the other's
 * image and any hide call hides both. At most one popup is attached at a time, and floating text
 * is queued onto the map scene's text layer.
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;
import android.graphics.Rect;

import com.funzio.pure2D.Scene;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.data.json.ParamsMap;
import jp.talveren.rpgplus.models.area.MapArea;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;
import jp.talveren.rpgplus.models.area.MapSize;
import jp.talveren.rpgplus.models.goal.Goal;
import jp.talveren.rpgplus.models.job.LootCloud;

/**
 * Something placed on the map grid: it can be selected, marked with an arrow icon, shows popups
 * and floating text, and may be the target of a job. Objects that are no job target keep the
 * defaults: no cost, no payout, no loot, never dead.
 */
public abstract class MapObject extends RPGPlusDisplayGroup {

    /**
     * The grid step of each direction, in MapDirection order (N, NE, E, SE, S, SW, W, NW), as
     * MapGrid.getAdjacentLocation takes it.
     */
    private static final int[] STEP_COLUMNS = {-1, 0, 1, 1, 1, 0, -1, -1};
    /**
     * Read together with STEP_COLUMNS by MapDirection.ordinal(), so the eight entries must line up
     * with the enum's direction constants; INVALID is skipped before it is used as an index.
     */
    private static final int[] STEP_ROWS = {-1, -1, -1, 0, 1, 1, 1, 0};

    /**
     * Must be set before any grid getter runs, because each getter reads through it without a null
     * check.
     */
    public MapArea mMapArea;
    public int mHeading;
    public boolean mSelected;
    /**
     * The damage of the last attack on this object, as sent to the server.
     */
    public ParamsMap mDamageSummary;
    /**
     * Hidden until a goal or tutorial marker is shown.
     */
    protected final Icon mArrowIcon = new Icon();
    /**
     * The current popup or null; addPopup replaces it and clearPopup removes it.
     */
    private BuildingPopup popup;
    /**
     * The same set is always returned, so callers fill and clear it in place.
     */
    private final Set<String> bonusFloatingText = new HashSet<String>();

    public MapObject() {
        mArrowIcon.setVisible(false);
        addChild(mArrowIcon);
    }

    public abstract String getName();

    public abstract int getTypeId();

    public abstract int getUniqueId();

    public int getHeadingFromDirection(String abbrev) {
        return 0;
    }

    /**
     * The abbreviation of the direction with the given degrees, as the area rows give it; "SE"
     * where none matches.
     */
    protected static String directionAbbrev(int degrees) {
        // Only an exact degree match counts; any other angle falls back to SE.
        for (MapDirection direction : MapDirection.values()) {
            if (direction != MapDirection.INVALID && direction.degrees == degrees) {
                return direction.abbrev;
            }
        }
        return MapDirection.SOUTHEAST.abbrev;
    }

    /**
     * An area of the given size at the given tile, its sides swapped for the NE and SW
     * directions.
     */
    protected static MapArea areaFacing(int column, int row, int width, int length, String direction) {
        MapArea area = new MapArea();
        area.mLocation = new MapLocation(column, row);
        // For NE or SW, width and length trade places: an object 2 wide and 3 long facing NE
        // covers 3 columns by 2 rows, and facing SE it covers 2 by 3.
        boolean turned = direction.equals("NE") || direction.equals("SW");
        area.mSize = new MapSize(turned ? length : width, turned ? width : length);
        return area;
    }

    public MapArea getMapArea() {
        return mMapArea;
    }

    public int getMapColumn() {
        return mMapArea.mLocation.column;
    }

    public int getMapRow() {
        return mMapArea.mLocation.row;
    }

    public int getMapWidth() {
        return mMapArea.mSize.mWidth;
    }

    public int getMapHeight() {
        return mMapArea.mSize.mHeight;
    }

    /**
     * The tiles covered, columns across and rows down.
     */
    public Rect getIsoRect() {
        // A 2 by 3 object at column 4, row 5 gives Rect(4, 5, 6, 8), with right and bottom one
        // past the last tile.
        return new Rect(getMapColumn(), getMapRow(), getMapColumn() + getMapWidth(), getMapRow() + getMapHeight());
    }

    /**
     * The tile a unit works on this object from: minDistance tiles (rounded up) past its last
     * column, level with its last row.
     */
    public MapLocation getJobLocation(float minDistance) {
        // Column 4, width 2, row 5, height 3 and minDistance 1.5 give column 4+2-1+2 = 7 and row
        // 5+3-1 = 7.
        return new MapLocation(getMapColumn() + getMapWidth() - 1 + (int) Math.ceil(minDistance),
                getMapRow() + getMapHeight() - 1);
    }

    /**
     * The direction that faces this object's tile from the given one: the direction whose step on
     * the grid goes toward it, NORTHWEST where no step does.
     */
    public MapDirection getJobDirection(MapLocation from) {
        // Only the sign of each offset counts, measured to the object's origin tile. From (7, 7)
        // to an object at (4, 5) the signs are (-1, -1), which matches N's step.
        int column = Integer.signum(getMapColumn() - from.column);
        int row = Integer.signum(getMapRow() - from.row);
        for (MapDirection direction : MapDirection.values()) {
            if (direction != MapDirection.INVALID && STEP_COLUMNS[direction.ordinal()] == column
                    && STEP_ROWS[direction.ordinal()] == row) {
                return direction;
            }
        }
        // Reached when from is the origin tile itself, since no step is (0, 0).
        return MapDirection.NORTHWEST;
    }

    public void select() {
        mSelected = true;
        // Tinting happens here, but unselect does not undo it.
        setTint(true);
    }

    /**
     * Leaves the tint, which callers clear once no job is queued on the object.
     */
    public void unselect() {
        mSelected = false;
    }

    /**
     * Does nothing in this class; select calls it with true.
     */
    public void setTint(boolean tint) {
    }

    public void showGoalIcon(String goalKind) {
        // Guild goals get their own arrow; any other kind, including null, gets the big goal
        // arrow.
        mArrowIcon.setIcon(Goal.KIND_GUILD.equals(goalKind) ? R.drawable.arrow_guild_goal : R.drawable.arrow_goal_big);
        mArrowIcon.setVisible(true);
    }

    public void hideGoalIcon() {
        mArrowIcon.setVisible(false);
    }

    public void showTutorialIcon() {
        mArrowIcon.setIcon(R.drawable.arrow_down_nuf);
        mArrowIcon.setVisible(true);
    }

    public void hideTutorialIcon() {
        mArrowIcon.setVisible(false);
    }

    public void removeIconImages() {
        mArrowIcon.setVisible(false);
    }

    public void addPopup(String text, int backgroundRes) {
        // Removes any earlier popup first, so at most one popup child exists.
        clearPopup();
        popup = new BuildingPopup(text, backgroundRes);
        addChild(popup);
    }

    public void clearPopup() {
        if (popup != null) {
            removeChild(popup);
            popup = null;
        }
    }

    public void animateText(String text, int color) {
        animateText(Collections.singletonList(text), Collections.singletonList(color));
    }

    /**
     * One floating line each, rising from this object, added on the scene's thread to the map's
     * text layer. Outside a map scene no text appears.
     */
    public void animateText(final List<String> texts, final List<Integer> colors) {
        // The scene is read at call time; a null scene or one that is not a MapScene shows no
        // text.
        final Scene scene = getScene();
        if (scene instanceof MapScene) {
            // The position is copied now, so the text starts where the object was at this call,
            // even if the object moves before the queued event runs.
            final PointF position = new PointF(getPosition().x, getPosition().y);
            scene.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The line index i goes to each FloatingText. colors needs at least as many
                    // entries as texts, or get(i) throws.
                    for (int i = 0; i < texts.size(); i++) {
                        ((MapScene) scene).mFloatTextLayer.addChild(new FloatingText(texts.get(i), colors.get(i), position, i));
                    }
                }
            });
        }
    }

    public boolean canBeActivated() {
        return false;
    }

    public boolean isDead() {
        return false;
    }

    public int getAreaId() {
        return 0;
    }

    public int getEnergyRequired() {
        return 0;
    }

    public int getStaminaRequired() {
        return 0;
    }

    public int getExpPayout() {
        return 0;
    }

    public int getMoneyPayout() {
        return 0;
    }

    public float getLootDropChance() {
        return 0;
    }

    public LootCloud getLootCloud() {
        return null;
    }

    /**
     * The texts of the bonuses applied in this object's last job.
     */
    public Set<String> getBonusFloatingText() {
        return bonusFloatingText;
    }

    public void takeDamage(int damage) {
    }

    public boolean willDieAfterDamage(int damage) {
        return false;
    }
}
