/*
 * Binds the player's LocalPlayerItem units to vertical tiles of the unit_grid_complex_item layout,
 * with a count of 2 passed to the base adapter, and turns the tile buttons into events sent
 * through the EventDispatcher given at construction. Each bind fills a view holder cached on the
 * view and decides whether the select button looks selected, using the MainDeckModel selection or
 * the tutorial champion. It then attaches fresh click listeners for the bound item. A successful
 * select callback redraws the button and dispatches a DataChangedEvent, and an optional item
 * listener is told after every bind.
 */
package jp.talveren.rpgplus.fragments.units.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.controllers.tutorial.Tutorial;
import jp.talveren.rpgplus.fragments.EventDispatcher;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.fragments.units.UIHelper;
import jp.talveren.rpgplus.fragments.units.UnitTileViewHolder;
import jp.talveren.rpgplus.fragments.units.event.DataChangedEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemInfoEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemSelectEvent;
import jp.talveren.rpgplus.fragments.units.event.ItemSelectEvent.ItemSelectCallBack;
import jp.talveren.rpgplus.models.LocalPlayerItem;
import jp.talveren.rpgplus.models.MainDeckModel;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class MainDeckAdapter extends AbstractNTileAdapter<LocalPlayerItem> {
    final EventDispatcher eventDispatcher;
    /**
     * Sent as the source of the DataChangedEvent that is dispatched after a successful selection.
     */
    static final String TAG = MainDeckAdapter.class.getSimpleName();
    /**
     * Optional. While it is null, bindViewData skips the per-tile callback, so set it before the
     * grid binds if every tile must be reported.
     */
    private MainDeckAdapterItemListener itemListener;

    public void setMainDeckAdapterListener(MainDeckAdapterItemListener listener){
        itemListener = listener;
    }

    public MainDeckAdapter(Context context, EventDispatcher listener) {
        super(context, R.layout.unit_grid_complex_item, 2, Orientation.VERTICAL);
        eventDispatcher = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    protected void sort(List<LocalPlayerItem> itemList) {
        //No current sorting is necessary.
    }


    /**
     * The view may be recycled from another position. The item may be null: then only attack and
     * defense are written, both as 0, and the title, icons and texts are not touched.
     */
    @Override
    protected void bindViewData(final int index, boolean isAsyncJobLag, View view,
                                final LocalPlayerItem item) {
        UnitTileViewHolder holder;
        // The holder is stored in the view's tag, so the findViewById lookups run once per
        // inflated view and later binds reuse them.
        if (view.getTag() == null) {
            holder = new UnitTileViewHolder();
            holder.title = (TextView) view.findViewById(R.id.itemTitleTwo);
            holder.infoButton = (ImageButton) view.findViewById(R.id.itemInfoTwo);
            holder.selectButton = (Button) view.findViewById(R.id.addToMainDeck);
            holder.attack = (TextView) view.findViewById(R.id.unitTileAttack);
            holder.defense = (TextView) view.findViewById(R.id.unitTileDefense);
            holder.icon = (RPGPlusAsyncImageView) view.findViewById(R.id.unitTileIcon);
            holder.evolutionProgress = (ImageView) view.findViewById(R.id.itemEvolutionLevel);
            holder.levelProgress = (TextView) view.findViewById(R.id.levelProgress);
            holder.bonusText = (TextView) view.findViewById(R.id.unitTileBonus);
            holder.factionIcon = (ImageView) view.findViewById(R.id.unitTileIntelligence);
            view.setTag(holder);
        } else {
            holder = (UnitTileViewHolder) view.getTag();
        }

        holder.attack.setText(String.valueOf(item == null ? 0 : item.getAttack()));
        holder.defense.setText(String.valueOf(item == null ? 0 : item.getDefense()));

        if (item != null && item.mItem != null) {
            holder.title.setText(item.mItem.mDisplayName);
            RarityHelper.updateColorByRarity(this.getContext(), item.mItem.mRarity, holder.title);
            holder.levelProgress.setText(item.getEnhanceLevelString());
            holder.bonusText.setText(item.getSkillDisplayText());
            String assetPath = AssetUtils.getItemImagePath(item.mItem, true);
            holder.icon.loadPath(assetPath, index, isAsyncJobLag);
            holder.evolutionProgress.setImageResource(item.getEvolutionImageResource());
            holder.factionIcon.setImageResource(item.getFactionIconResource());
        }

        // Starts from membership in the shared MainDeckModel selection, which the tutorial check
        // below can override to true but never to false.
        boolean isInMainDeck = MainDeckModel.getInstance().selectedPlayerItems.contains(item);
        Tutorial tutorial = RPGPlusApplication.controller().getTutorial();
        // While the main tutorial is unfinished, the tile whose item id equals the tutorial
        // champion's id always shows as in the deck. The champion is only fetched after the null
        // checks pass, because && stops at the first false test.
        if (!tutorial.isMainTutorialFinished() && item != null && item.mItem != null
                && item.mItem.mId == tutorial.getPlayerChampion().mItem.mId) {
            isInMainDeck = true;
        }

        UIHelper.updateMainDeckSelectButton(getContext(), holder.selectButton, isInMainDeck);

        // holder is assigned on two branches, so it is not effectively final and the anonymous
        // listener can't capture it; this final copy can.
        final UnitTileViewHolder finalHolder = holder;
        // Listeners are set again on every bind and replace the previous ones, so a recycled
        // tile's buttons act on the item bound now.
        holder.selectButton.setOnClickListener(new ThrottleOnClickListener() {
            @Override
            public void doOnClick(final View v) {
                // The request goes out as an event that carries a callback. onSuccess marks the
                // button selected, announces the data change under TAG and then passes the clicked
                // view to the tutorial. onFailure leaves the tile unchanged.
                ItemSelectEvent event = new ItemSelectEvent(item, new ItemSelectCallBack() {
                    @Override
                    public void onSuccess() {
                        UIHelper.updateMainDeckSelectButton(getContext(), finalHolder.selectButton, true);
                        eventDispatcher.dispatchEvent(new DataChangedEvent(TAG));
                        RPGPlusApplication.controller().getTutorial().onViewSelected(v);
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                eventDispatcher.dispatchEvent(event);
            }
        });

        holder.infoButton.setOnClickListener(new ThrottleOnClickListener() {
            @Override
            protected void doOnClick(View v) {
                eventDispatcher.dispatchEvent(new ItemInfoEvent(item));
            }
        });

       // Runs last, after all data and listeners are set, so the listener sees a fully bound view.
       // It fires on every bind, so the same index can be reported many times.
       if(itemListener != null){
            itemListener.onViewInitialized(index, view);
        }
    }

    public interface MainDeckAdapterItemListener {
        void onViewInitialized(int index, View view);
    }
}
