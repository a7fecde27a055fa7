// Stand-in for OpenUDID's manager: only the tally that callers read, how many sources report each candidate
// id for this device. No caller asks it for the id itself.
package org.OpenUDID;

import java.util.HashMap;
import java.util.Map;

public class OpenUDID_manager {
    /**
     * This stub never adds to the map, unlike OpenUDID, which counts the ids that other apps
     * report.
     */
    private final Map<String, Integer> mReportedIds = new HashMap<String, Integer>();

    public static Map<String, Integer> a(OpenUDID_manager manager) {
        return manager.mReportedIds;
    }
}
