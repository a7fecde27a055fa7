/*
 * List adapter that shows Combatants as rows with a name, a side label, one stat and a summary of
 * casts. setData must run before the list asks for rows, since it supplies the inflater, the list
 * and the side. The side decides whether a row shows attack or defense. Rows are recycled through
 * a CombatantViewHolder stored as each view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import jp.talveren.rpgplus.R;

public class CombatantListAdapter
    extends BaseAdapter {
    private LayoutInflater      inflater;
    private List<Combatant>     combatants = null;
    /**
     * Chooses the row label and whether attack or defense is shown; it defaults to ATTACKER.
     */
    private Side                side = Side.ATTACKER;

    @Override
    public int                  getCount ()
    {
        // With no data set the adapter reports zero rows.
        return (this.combatants == null ? 0 : this.combatants.size ());
    }

    @Override
    public Object               getItem (int position)
    {
        return (this.combatants == null ? null : this.combatants.get (position));
    }

    @Override
    public long                 getItemId (int position)
    {
        // The position doubles as the id, so ids change whenever the list changes.
        return (position);
    }

    @Override
    public View                 getView (int position, View view, ViewGroup parent)
    {
        CombatantViewHolder holder;

        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (view == null) {
            view = this.inflater.inflate (R.layout.search_details_row, parent, false);
            holder = new CombatantViewHolder (this);
            view.setTag (holder);
            holder.nameView = (TextView) view.findViewById (R.id.rivalRivalName);
            holder.labelView = (TextView) view.findViewById (R.id.search_details_row_label);
            holder.valueView = (TextView) view.findViewById (R.id.search_details_row_value);
            holder.extraView = (TextView) view.findViewById (R.id.search_details_row_extra1);
            holder.castsView = (TextView) view.findViewById (R.id.search_details_row_extra2);
        } else {
            holder = (CombatantViewHolder) view.getTag ();
        }
        Combatant combatant = this.combatants.get (position);
        if (combatant.name == null) {
            // An unnamed combatant gets a generated name; for example, position 2 on the defender
            // side shows "Rival2".
            holder.nameView.setText ((this.side == Side.ATTACKER ? "Player" : "Rival") + Integer.toString (position));
        } else {
            holder.nameView.setText (combatant.name);
            holder.nameView.setTextColor (combatant.nameColor);
        }

        if (this.side == Side.ATTACKER)
            holder.labelView.setText (R.string.mattacker_label);
        else if (this.side == Side.DEFENDER)
            holder.labelView.setText (R.string.mdefender_label);
        // Attackers show their attack and defenders their defense.
        holder.valueView.setText (Integer.toString (this.side == Side.ATTACKER ? combatant.attack : combatant.defense));
        if (combatant.casts == null) {
            // Rows without casts hide both cast views.
            holder.extraView.setVisibility (View.GONE);
            holder.castsView.setVisibility (View.GONE);
        } else {
            // Builds, for example, "Cast 2 Fire (+3) + Heal" from a Fire record with count 2 and
            // bonus 3 and a Heal record with count 1 and bonus 0. Names appear in the Hashtable's
            // key order, which is not defined.
            String  text = "Cast ";
            String  separator = "";

            // a recycled row may have had its cast views hidden
            holder.extraView.setVisibility (View.VISIBLE);
            holder.castsView.setVisibility (View.VISIBLE);
            for (String name : combatant.casts.keySet ()) {
                text += separator;
                CastRecord  record = combatant.casts.get (name);
                if (record.count > 1)
                    text += Integer.toString (record.count) + " " + name;
                else
                    text += name;
                if (record.bonus > 0)
                    text += " (+" + Integer.toString (record.bonus) + ")";
                if (record.multiplier > 0)
                    ;
                // The separator is empty before the first name and " + " before each later one.
                separator = " + ";
            }
            holder.castsView.setText (text);
        }
        return (view);
    }

    /**
     * Replaces the data without calling notifyDataSetChanged, so callers must call it to refresh a
     * list already on screen.
     */
    public void setData(LayoutInflater inflater, List<Combatant> combatants, Side side) {
        this.combatants = combatants;
        this.side = side;
        this.inflater = inflater;
    }
}
