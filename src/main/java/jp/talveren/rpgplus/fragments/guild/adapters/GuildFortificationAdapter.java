/*
 * Renders guild fortification rows whose upgrade buttons all report clicks to the owning fragment.
 * The list starts as null and is supplied later through setList; until then the count is zero and
 * clear or remove cannot be used. On first inflation each row caches its views in a holder. Every
 * bind then writes four numeric fields, decides whether to show the upgrade button from the
 * fortification's state and the player's permission string held by the grandparent tab fragment,
 * and tags the button with the fortification level.
 */
package jp.talveren.rpgplus.fragments.guild.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.json.guild.GuildFortification;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildFortificationFragment;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildTabFragment;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildFortificationViewHolder;

public class GuildFortificationAdapter extends BaseAdapter {
    private List<GuildFortification>    fortifications;
    private GuildFortificationFragment  fragment;

    public GuildFortificationAdapter(GuildFortificationFragment fragment){
        this.fragment = fragment;
        this.fortifications = null;
    }

    /**
     * Keeps the caller's own list, so later changes made by the caller or by clear and remove are
     * shared, and no change notification is sent here.
     */
    public void setList(List<GuildFortification> fortifications){
        this.fortifications = fortifications;
    }

    public int getCount(){
        return (this.fortifications == null) ? 0 : this.fortifications.size();
    }

    @Override
    public GuildFortification getItem(int i) {
        return fortifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void clear(){
        // Requires setList to have run first; the list is cleared in place, which also empties the
        // caller's list.
        fortifications.clear();
    }

    public void remove(int i){
        fortifications.remove(i);
    }

    @Override
    public View getView(int position, View view, ViewGroup root) {
        GuildFortificationViewHolder holder = null;

        if(view == null){
            holder = new GuildFortificationViewHolder(this, null);
            LayoutInflater inflater;
            // The inflater is looked up through the fragment's activity, so rows can only be
            // created while the fragment is attached.
            inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.building_row,root, false);


            holder.titleText = (CustomTextView)view.findViewById(R.id.building_row_title_text);
            holder.levelText = (CustomTextView)view.findViewById(R.id.building_row_level_text);
            holder.costText = (CustomTextView)view.findViewById(R.id.building_row_crimes_text);
            holder.timeText = (CustomTextView)view.findViewById(R.id.time_text);
            holder.upgradeButton = (StyleableButton)view.findViewById(R.id.building_row_upgrade_button);

            // Every upgrade button shares the fragment as its listener; the per-row tag set at the
            // end of the bind tells the clicks apart.
            holder.upgradeButton.setOnClickListener(fragment);
            view.setTag(holder);
        }
        else{
            holder = (GuildFortificationViewHolder)view.getTag();
        }

        GuildFortification fortification = fortifications.get(position);

        // The views are filled as they stand: the title gets the level, the level view gets the
        // quantity, the cost view gets the hp, and the time view gets the cash upgrade cost.
        holder.titleText.setText(Integer.toString(fortification.mLevel));
        holder.levelText.setText(Integer.toString(fortification.mQuantity));
        holder.costText.setText(String.valueOf(fortification.mHp));
        holder.timeText.setText(Long.toString(fortification.mUpgradeCashCost));

        // The tab fragment holding the player's guild data sits two fragment levels up, so this
        // cast depends on that nesting.
        GuildTabFragment tabFragment = (GuildTabFragment) fragment.getParentFragment().getParentFragment();
        String permissions = tabFragment.mGuildSelf.mPermissions;

        // All three conditions must hold: at least one is built, the upgradeable flag equals 1,
        // and the permission string contains "buy" as a substring; for example, quantity 2 with
        // flag 1 enters the branch, while quantity 0 hides the button.
        if(fortification.mQuantity > 0 && fortification.mIsUpgradeable == 1 && permissions.contains("buy")) {
            // Only shown when both costs are set; otherwise the visibility is left unchanged
            if (fortification.mUpgradeCashCost > 0 && fortification.mUpgradeConcreteCost > 0){
                holder.upgradeButton.setVisibility(View.VISIBLE);
            }
        } else{
            holder.upgradeButton.setVisibility(View.INVISIBLE);
        }

        // Both branches set the visibility, so a recycled row hidden for a zero cash cost shows
        // its time text again for a nonzero one.
        if(fortification.mUpgradeCashCost == 0)
        {
            holder.timeText.setVisibility(View.INVISIBLE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
        }

        if(fortification.mUpgradeConcreteCost == 0)
        {
        }

        // The level is stored as the button's tag and rewritten on every bind, so a recycled
        // button always carries the level of the row it now shows.
        holder.upgradeButton.setTag(fortification.mLevel);

        return view;
    }


}
