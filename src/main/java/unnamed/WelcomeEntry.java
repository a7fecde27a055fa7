/*
 * Data record for one welcome item: title, priority, type, url, image resource id and date. The
 * public constructor ignores its second argument.
 */
package unnamed;

import jp.talveren.rpgplus.fragments.welcome.WelcomeDialog;

public class WelcomeEntry {
    final WelcomeDialog dialog;
    public String title;
    public int priority;
    public int type;
    public String url;
    public int imageResId;
    public long date;

    private WelcomeEntry(WelcomeDialog dialog) {
        this.dialog = dialog;
    }

    public WelcomeEntry(WelcomeDialog dialog, WelcomeDialog.DataLoadTask accessMarker) {
        this(dialog);
    }
}
