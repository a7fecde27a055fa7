package unnamed;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.Criteria;
import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTaskWithResult;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.fragments.mapmenu.MapAreaAdapter;
import jp.talveren.rpgplus.fragments.mapmenu.MapMenuDialog;

/**
 * Loads the areas of one area type off the main thread, then hands them to the pager's adapter.
 */
public class MapAreaLoadTask extends DatabaseTaskWithResult {

    /***** Fields *****/

    private final MapAreaAdapter adapter;
    private final String areaType;
    private final ViewPager pager;
    final MapMenuDialog dialog;

    /***** Constructor *****/

    public MapAreaLoadTask(MapMenuDialog dialog, MapAreaAdapter adapter, ViewPager pager, String areaType, MapMenuDialog.BackClickListener ignored) {
        // The last argument is unused and may be null; it only selects this constructor.
        this(dialog, adapter, pager, areaType);
    }

    /**
     * Populates {@link #dialog}, {@link #adapter}, {@link #pager}, and {@link #areaType}.
     */
    private MapAreaLoadTask(MapMenuDialog dialog, MapAreaAdapter adapter, ViewPager pager, String areaType) {
        // The task runs through the application's shared database agent.
        RPGPlusApplication.getDatabaseAgent().super();

        this.dialog = dialog;
        this.adapter = adapter;
        this.pager = pager;
        this.areaType = areaType;
    }

    /***** Protected methods *****/

    @Override
    protected Object doInBackground(DatabaseAdapter databaseAdapter) {
        // Get the selector list of areas to display
        return this.queryAreas(databaseAdapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only returns the list built by queryAreas.
        this.applyAreas((List<MapAreaAdapter.MapListItem>) result);
    }

    /**
     * Fetches {@link #areaType} - specific Areas from the database, skipping the hometown.
     * 
     * @param databaseAdapter The database adapter.
     * @return List of MapAreaAdapter.MapListItem
     */
    protected List<MapAreaAdapter.MapListItem> queryAreas(DatabaseAdapter databaseAdapter) {
        // With no matching areas an empty list is returned, so the adapter is cleared rather than
        // kept.
        List<MapAreaAdapter.MapListItem> result = new ArrayList<MapAreaAdapter.MapListItem>();

        // Build criteria to filter areas
        Criteria criteria = new Criteria(Area.ColumnName.AREA_TYPE.getName(), this.areaType);

        // Add to list
        for (Area area : RPGPlusApplication.database().getAreas(databaseAdapter, criteria)) {
            // The name match is exact and case-sensitive. An area whose name is null is kept.
            if (!"Hometown".equals(area.mName)) {
                result.add(new MapAreaAdapter.MapListItem(area));
            }
        }

        return result;
    }

    /**
     * Applies the specified area list as the data set for the adapter. Also, update pager contents.
     * 
     * @param result The list of MapListItem.
     */
    protected void applyAreas(List<MapAreaAdapter.MapListItem> result) {
        // The base post-execute step runs before the adapter is updated.
        super.onPostExecute(result);

        // Update adapter
        this.adapter.setList(result);

        // Reattach adapter and go to the first page
        this.pager.setAdapter(this.adapter);
        // Setting the adapter again makes the pager rebuild its pages. Each load then starts on
        // the first page.
        this.pager.setCurrentItem(0);
    }
}
