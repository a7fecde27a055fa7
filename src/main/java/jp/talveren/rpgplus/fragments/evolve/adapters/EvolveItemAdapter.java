/*
 * Binds LocalItemInterface units to tiles of the evolve item layout and reports tile clicks to an
 * EvolveListClickInterface. Each tile keeps a view holder in its tag, so child views are looked up
 * once per view. Every bind refreshes the holder's item and applies the current enable rules.
 * disableAll, enableAll and enableViewOnly only set fields, and tiles reflect them the next time
 * they are bound, for example after notifyDataSetChanged.
 */
package jp.talveren.rpgplus.fragments.evolve.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.evolve.interfaces.EvolveListClickInterface;
import jp.talveren.rpgplus.fragments.store.RarityHelper;
import jp.talveren.rpgplus.models.LocalItemInterface;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.adapter.AbstractNTileAdapter.Orientation;

public class EvolveItemAdapter extends AbstractNTileAdapter<LocalItemInterface>{
    private EvolveUnitsItemAdapterViewPopulatedListener viewPopulatedListener;
    final EvolveListClickInterface listener;
    private boolean allDisabled = false;
    private int enabledOnlyIndex = -1;
    /**
     * Reads the holder from the clicked view's tag and reports the item in its mData. Because
     * mData is overwritten on every bind, a recycled tile reports the item it currently shows.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	listener.onUnitItemClick(((EvolveItemViewHolder)v.getTag()).mData);
        }
    };
    
    /**
     * Holds one tile's child views, looked up once in the constructor, plus the item last bound to
     * them.
     */
    public static class EvolveItemViewHolder{
    	public RelativeLayout mItem;
    	public final TextView mTitle, mAttack, mDefense, mLevel, mBonus;
    	public final RPGPlusAsyncImageView mImage;
    	public final ImageView mEvolution, mTypeIcon;
    	
        final EvolveItemAdapter adapter;        
        public LocalItemInterface mData;
        public EvolveItemViewHolder(EvolveItemAdapter adapter, View view) {
            this.adapter = adapter;
            mItem = (RelativeLayout) view.findViewById(R.id.reward);
            mTitle = (TextView) view.findViewById(R.id.potion_name_text);
            mImage = (RPGPlusAsyncImageView) view.findViewById(R.id.unit_imageview);
            mAttack = (TextView) view.findViewById(R.id.unit_attack_text);
            mDefense = (TextView) view.findViewById(R.id.unit_defense_text);
            mLevel = (TextView) view.findViewById(R.id.unit_enhance_level_text);
            mEvolution = (ImageView) view.findViewById(R.id.phase_image);
            mBonus = (TextView) view.findViewById(R.id.unit_bonus_text);
            mTypeIcon = (ImageView) view.findViewById(R.id.potion_type_icon); 
        }
    }
    
    /**
     * disableAll leaves enabledOnlyIndex unchanged, but allDisabled takes precedence in
     * bindViewData. enableAll resets both fields, so it is the way back to every tile enabled.
     */
    public void disableAll(){
    	allDisabled = true;
    }
    
    public void enableAll(){
    	allDisabled = false;
    	enabledOnlyIndex = -1;
    }
    
    public void enableViewOnly(int position){
    	enabledOnlyIndex = position;
    }
    
    public EvolveItemAdapter(Context ctx, EvolveListClickInterface c) {
        super(ctx, R.layout.evolve_item_view, 2, Orientation.VERTICAL);
        this.listener = c;
    }

    @Override
    protected void bindViewData(int position, boolean lag, View convertView, LocalItemInterface item) {
        EvolveItemViewHolder holder;
        // A tile without a tag is new. Its holder is built and the click listener is attached only
        // here, so a recycled tile keeps the single listener it already has.
        if (convertView.getTag() == null) {
            holder = new EvolveItemViewHolder(this, convertView);
            convertView.setTag(holder);
            holder.mItem.setOnClickListener(itemClickListener);
        }else{
        	holder = (EvolveItemViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(item.getItem().mDisplayName);
        RarityHelper.updateColorByRarity(getContext(), item.getItem().mRarity, holder.mTitle);
        holder.mDefense.setText(String.valueOf(item.getDefense()));
        holder.mAttack.setText(String.valueOf(item.getAttack()));
        holder.mImage.loadPath(AssetUtils.getItemImagePath(item.getItem(), true), position, lag);
        holder.mLevel.setText(mContext.getString(R.string.enhance_level_colon) + item.getEnhanceLevelString());
        holder.mEvolution.setImageResource(item.getEvolutionImageResource());
        holder.mBonus.setText(item.getSkillDisplayText());
        holder.mTypeIcon.setImageResource(item.getFactionIconResource());
        holder.mData = item;
        // allDisabled wins; otherwise an index above -1 enables only that position. With
        // enabledOnlyIndex 3, position 3 is enabled while 0 to 2 and 4 onward are disabled; at -1,
        // every tile is enabled.
        if (allDisabled || (enabledOnlyIndex > -1 && position != enabledOnlyIndex)){
        	ViewUtil.enableView(convertView, false);
        }else{
        	ViewUtil.enableView(convertView, true);
        }
    }
    
    @Override
    protected void sort(List<LocalItemInterface> data){ }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View base = super.getView(position, convertView, parent);
        // For position 0, the row from the base adapter is cast to LinearLayout and its first
        // child is passed to the listener. This runs each time position 0 is fetched, not only the
        // first time.
        if (position == 0) {
            if (viewPopulatedListener != null) {
                viewPopulatedListener.onFirstViewInitialized(((LinearLayout) base).getChildAt(0));
            }
        }
        return base;
    }
    
    public void setEvolveUnitsItemAdapterViewPopulatedListener(EvolveUnitsItemAdapterViewPopulatedListener listener) {
        this.viewPopulatedListener = listener;
    }

    public interface EvolveUnitsItemAdapterViewPopulatedListener {
        void onFirstViewInitialized(View view);
    }
}
