package jp.talveren.rpgplus.dialogs;

import android.content.Context;

import jp.talveren.rpgplus.R;

/**
 * 
 * Lockbox adapter that uses the leaderboard lockbox item layout.
 * 
 */
public class LeaderboardLockboxAdapter extends LockBoxAdapter {

    public LeaderboardLockboxAdapter(Context context) {
        super(context);
    }

    /**
     * This is the only override here, so the layout is all that differs from LockBoxAdapter.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.leaderboard_lockbox_item;
    }

}
