/*
 * View holder for one talent tree tile: it looks up the icon and level views once and binds a
 * TalentTile to them on each setFrom call. The given click listener goes on the whole tile view,
 * and the bound tile is kept in the public mTalent so the listener can read it.
 */
package jp.talveren.rpgplus.fragments.profile.views;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.profile.model.TalentTile;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

/**
 * One tile of the talent tree: its icon, in colour once unlocked, and its level. An empty tile
 * keeps its place but shows nothing.
 */
public class TalentTileViewHolder {

    public TalentTile mTalent;

    private final View                  mView;
    private final RPGPlusAsyncImageView mIcon;
    private final TextView              mLevelText;

    public TalentTileViewHolder(View view, View.OnClickListener clickListener) {
        mView = view;
        mIcon = (RPGPlusAsyncImageView) view.findViewById(R.id.talent_icon);
        mLevelText = (TextView) view.findViewById(R.id.skill_value_textview);
        view.setOnClickListener(clickListener);
    }

    public void setFrom(TalentTile tile) {
        mTalent = tile;
        if (tile.isEmpty()) {
            // INVISIBLE, not GONE, so the empty slot still takes its space and the grid keeps its
            // shape.
            mView.setVisibility(View.INVISIBLE);
            return;
        }
        mView.setVisibility(View.VISIBLE);
        mIcon.loadPath(tile.getIconPath(false, tile.getStatus() == TalentTile.TALENT_UNLOCKED));
        // Level shown as current over maximum, for example level 2 of 5 reads "2/5".
        mLevelText.setText(tile.mLevel + "/" + tile.mMaxValue);
    }
}
