/*
 * Binds a list of neighbor players to rows of the My Mafia list, reusing each row's
 * MafiaListViewHolder through the view tag. Row buttons report clicks to the owning
 * MafiaMobFragment, which finds the player by the position stored in the button's tag.
 */
package jp.talveren.rpgplus.fragments.mafia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.ClientPlayer;

public class MafiaMobListAdapter extends BaseAdapter {

    /**
     * Null until setList runs; getCount then reports 0, but getItem and getView need a list to be
     * set.
     */
    private List<ClientPlayer> items;
    private final LayoutInflater inflater;
    private final MafiaMobFragment fragment;

    public MafiaMobListAdapter(MafiaMobFragment frag) {
        fragment = frag;
        items = null;
        this.inflater = LayoutInflater.from(frag.getContext());

    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MafiaListViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mafiamobarrayadapter, parent, false);
            holder = new MafiaListViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (MafiaListViewHolder) convertView.getTag();
        }

        ClientPlayer mob = items.get(position);
        holder.mRemoveButton.setOnClickListener(fragment);
        // Positions are written on every bind because a recycled row still carries the tags of the
        // row it last showed.
        holder.mRemoveButton.setTag(position);
        holder.mVisitButton.setOnClickListener(fragment);
        holder.mVisitButton.setTag(position);

        holder.mMobName.setText(mob.mUsername);
        
        holder.mMobLevel.setText(Integer.toString(mob.mLevel));

        return convertView;
    }

    /**
     * Keeps the given list object itself, so later changes to it appear once notifyDataSetChanged
     * is called.
     */
    public void setList(List<ClientPlayer> list) {
        items = list;
    }

}
