/*
 * Click handler that removes one player item from the party held by MainDeckModel's shared
 * instance. It then reloads the adapter's list from that model and dispatches removal and
 * data-change events through the adapter's dispatcher.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.fragments.units.adapter.PartyAdapter;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemRemoveEvent;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.MainDeckModel;

public class RemoveFromPartyListener implements View.OnClickListener {
    final PartyAdapter adapter;
    private final LocalPlayerItem mPlayerItem;

    /**
     * The context parameter is accepted but not stored.
     */
    public RemoveFromPartyListener(PartyAdapter partyAdapter, Context context, LocalPlayerItem playerItem) {
        this.adapter = partyAdapter;
        this.mPlayerItem = playerItem;
    }

    @Override
    public void onClick(View view) {
        MainDeckModel.getInstance().removeFromParty(this.mPlayerItem);
        // The list is reloaded from the model, so the adapter shows the party as it is after the
        // removal.
        this.adapter.setList(MainDeckModel.getInstance().getSelectedPlayerItems());
        PartyAdapter.getEventDispatcher(this.adapter).dispatchEvent(new ItemRemoveEvent());
        // ItemRemoveEvent is sent before the views refresh; DataChangedEvent, tagged with the
        // adapter's log tag, is sent after.
        this.adapter.notifyDataSetChanged();
        PartyAdapter.getEventDispatcher(this.adapter).dispatchEvent(new DataChangedEvent(PartyAdapter.getLogTag()));
    }
}
