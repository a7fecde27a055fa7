/*
 * Forwards each purchase error message to the server log under the MapViewActivity tag.
 */
package unnamed;

import jp.talveren.inappbilling.Purchaser$OnErrorListener;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.activities.map.UpdateAllHudValuesTimeTask;

public class ErrorLogListener implements Purchaser$OnErrorListener
{
    final UpdateAllHudValuesTimeTask task;

    private ErrorLogListener(UpdateAllHudValuesTimeTask task)
    {
        this.task = task;
    }

    /**
     * Public constructor whose access marker is ignored; it only passes the task on to the private
     * constructor.
     */
    public ErrorLogListener(UpdateAllHudValuesTimeTask task, UpdateAllHudValuesTimeTask.AccessMarker accessMarker)
    {
        this(task);
    }

    @Override
    public void onError(String errorMessage)
    {
        ServerLog.error("MapViewActivity", errorMessage);
    }
}
