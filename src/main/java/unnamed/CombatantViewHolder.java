/*
 * Caches one row's five TextViews so that CombatantListAdapter looks them up only when the row is
 * first inflated.
 */
package unnamed;

import android.widget.TextView;

class CombatantViewHolder {
    final CombatantListAdapter adapter;
    TextView                    nameView;
    TextView                    labelView;
    TextView                    valueView;
    TextView                    extraView;
    TextView                    castsView;

    CombatantViewHolder(CombatantListAdapter adapter) {
        this.adapter = adapter;
    }
}
