/*
 * Groups the views of one list row (a root view, two text labels and a timer view) with the
 * starter pack that row shows, and keeps the adapter passed at construction. Nothing here fills
 * the public fields, so whoever builds the row assigns them after creating the holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.fragments.addfunds.AddFundsAdapter;
import jp.talveren.rpgplus.fragments.starterpack.LocalStarterPack;
import jp.talveren.uilib.text.TimerTextView;

public class AddFundsViewHolder {
    public View root;
    public TextView subLabel;
    public TextView label;
    public TimerTextView timer;
    public LocalStarterPack starterPack;

    final AddFundsAdapter adapter;

    private AddFundsViewHolder(AddFundsAdapter adapter) {
        this.adapter = adapter;
    }

    // Access constructor; the second argument is not used.
    public AddFundsViewHolder(AddFundsAdapter adapter, Object accessTag) {
        this(adapter);
    }
}
