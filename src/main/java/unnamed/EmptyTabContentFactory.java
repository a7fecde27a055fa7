package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * A cleverly named class that gives back an empty View when asked for one.
 */
public class EmptyTabContentFactory implements TabHost.TabContentFactory {

    private final Context context;

    public EmptyTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        // Returns a fresh view on every call, with zero minimum size so the placeholder asks for
        // no space.
        View v = new View(context);
        v.setMinimumWidth(0);
        v.setMinimumHeight(0);
        return v;
    }
}
