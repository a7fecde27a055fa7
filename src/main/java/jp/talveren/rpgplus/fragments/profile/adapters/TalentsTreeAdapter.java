/*
 * Binds talent tiles into a vertically laid out grid of three columns per row, with one skills
 * tile layout per tile. Every tile shares the click listener that is passed in.
 */
package jp.talveren.rpgplus.fragments.profile.adapters;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;
import jp.talveren.rpgplus.fragments.profile.views.TalentTileViewHolder;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;

public class TalentsTreeAdapter extends AbstractNTileAdapter<TalentTile> {
    private final View.OnClickListener clickListener;

    public TalentsTreeAdapter(Context context, View.OnClickListener clickListener) {
        super(context, R.layout.skills_child_fragment_tile,
              3, // Three horizontal columns per row
              AbstractNTileAdapter.Orientation.VERTICAL);

        this.clickListener = clickListener;
    }

    /**
     * Tiles keep the order in which they were supplied.
     */
    @Override
    protected void sort(List<TalentTile> itemList) {
        // No need to sort
    }

    @Override
    protected void bindViewData(int position, boolean bindrAsyncJobLag, View view, TalentTile tile) {
        TalentTileViewHolder holder;
        // A recycled view already holds its holder in its tag, so each view gets its holder and
        // listener only once. Each later bind only refreshes the holder from the tile.
        if (view.getTag() == null) {
            holder = new TalentTileViewHolder(view, clickListener);
            view.setTag(holder);
        } else {
            holder = (TalentTileViewHolder) view.getTag();
        }
        holder.setFrom(tile);
    }
}
