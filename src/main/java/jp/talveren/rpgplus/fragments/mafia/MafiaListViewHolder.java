package jp.talveren.rpgplus.fragments.mafia;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;

/**
 * Class that holds all of the references to the views inside of a row item of the My Mafia list.
 * 
 * 
 */
public class MafiaListViewHolder {

    public TextView mMobName;
    public Button mRemoveButton;
    public Button mVisitButton;
    public TextView mPlayerInvideCodeText;
    public TextView mMobLevel;

    /**
     * Looks up the row's views once. getView then reuses them through the row's tag instead of
     * searching again.
     */
    public MafiaListViewHolder(View container) {

        mMobName = (TextView) container.findViewById(R.id.mobname);

        mPlayerInvideCodeText = (TextView) container.findViewById(R.id.playerInviteCodeTextView);
        mRemoveButton = (Button) container.findViewById(R.id.removeMobButton);
        mVisitButton = (Button) container.findViewById(R.id.visitMobButton);
        mMobLevel = (TextView) container.findViewById(R.id.mobLevelTextView);
    }
}
