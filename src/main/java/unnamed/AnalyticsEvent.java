/*
 * Plain record of one analytics event, with sessionId taken from a static FlurryAgent call when
 * the object is created.
 */
package unnamed;

import com.flurry.android.FlurryAgent;

public final class AnalyticsEvent {
    public long timestamp;
    public String category;
    public String action;
    public String label;
    public int sessionId = FlurryAgent.g();
}
