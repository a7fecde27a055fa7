package jp.talveren.rpgplus.fragments.rivals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.BattleListServicePlayer;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

import unnamed.RivalsViewHolder;

/**
 * Class to set up the Battle Service rival objects to display within a list view.
 */
public class RivalsListAdapter extends BaseAdapter {
    private final BrowseRivalsFragment fragment;
    private List<BattleListServicePlayer> rivals;
    // Whether to disable controls in the list for the tutorial.
    private boolean disableForTutorial = false;

    /**
     * Creates an adapter for a ListView instance. By default will enable all of the controls
     * in the list.
     *
     * @param fragment the fragment that started the instance
     */
    RivalsListAdapter(BrowseRivalsFragment fragment) {
        this.fragment = fragment;
        rivals = null;
    }

    /**
     * Creates an adapter for a ListView instance.
     *
     * @param fragment             the fragment that started the instance
     * @param disableForTutorial if true will disable several controls in the list. false will
     *                           mean all controls are enabled
     */
    RivalsListAdapter(BrowseRivalsFragment fragment, boolean disableForTutorial) {
        this.fragment = fragment;
        rivals = null;
        this.disableForTutorial = disableForTutorial;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty.
        return rivals == null ? 0 : rivals.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list give null.
        return position < rivals.size() ? rivals.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row ID is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_rivals, parent, false);

        // Use a view holder
        RivalsViewHolder holder = new RivalsViewHolder(this, null);

        holder.levelText = (TextView) view.findViewById(R.id.rival_level_txt);
        holder.nameText = (TextView) view.findViewById(R.id.rival_username_txt);
        // Set up the buttons
        holder.attackButton = (StyleableButton) view.findViewById(R.id.attack_btn);
        holder.challengeButton = (StyleableButton) view.findViewById(R.id.attack_from_rivals_btn);
        holder.infoButton = (ImageButton) view.findViewById(R.id.info_btn);
        // Clicks reach the fragment through a throttling wrapper; each button's tag holds the row
        // position so the fragment can find the rival.
        ThrottleOnClickListenerWrapper clickListener = new ThrottleOnClickListenerWrapper(fragment);
        holder.attackButton.setOnClickListener(clickListener);
        holder.attackButton.setTag(position);
        holder.attackButton.setOnClickListener(clickListener);
        holder.attackButton.setStroke(false);
        holder.challengeButton.setOnClickListener(clickListener);
        holder.challengeButton.setTag(position);
        holder.challengeButton.setOnClickListener(clickListener);
        holder.challengeButton.setStroke(false);
        holder.infoButton.setOnClickListener(clickListener);
        holder.infoButton.setTag(position);
        holder.infoButton.setOnClickListener(clickListener);

        if (disableForTutorial) {
            // In tutorial mode only the first row's attack button stays enabled; challenge and
            // info buttons are disabled in every row.
            if (position > 0) {
                ViewUtil.enableView(holder.attackButton, false);
            }
            ViewUtil.enableView(holder.challengeButton, false);
            ViewUtil.enableView(holder.infoButton, false);
        }

        BattleListServicePlayer rival = rivals.get(position);
        holder.levelText.setText(String.valueOf(rival.mLevel));
        holder.nameText.setText(rival.mName);

        // Keep the holder on the row view
        view.setTag(holder);
        return view;
    }

    /**
     * Sets the Data for the List View.
     *
     * @param list the new Rivals list
     */
    public void setList(List<BattleListServicePlayer> list) {
        // Only replaces the reference; the list view is not told of the change here.
        rivals = list;
    }
}
