/*
 * Shows one reward as a card with its image, name and quantity, in a large or small layout chosen
 * before the view is created.
 */
package jp.talveren.rpgplus.fragments.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.models.rewards.LocalReward;
import jp.talveren.rpgplus.utils.AssetUtils;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class RewardInfoCardFragment extends RPGPlusFragment {
    
    private static final String TAG = RewardInfoCardFragment.class.getSimpleName();
    
    private LocalReward reward;
    /**
     * Set by newInstance; false selects the small card layout.
     */
    private boolean useLargeLayout = false;
    
    public static RewardInfoCardFragment newInstance(LocalReward item, boolean useLargeLayout) {
        // Returns null rather than building an empty card.
        if (item == null) {
            return null;
        }
        RewardInfoCardFragment fragment = new RewardInfoCardFragment();
        fragment.setData(item);
        fragment.setUseLargeLayout(useLargeLayout);
        return fragment;
    }
    
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(useLargeLayout ? R.layout.store_fragment_large_card_view : R.layout.store_fragment_small_card_view, container, false);
        // Without a reward the inflated layout is returned with its views untouched. Quantity is
        // shown with a leading x, so 3 becomes x3.
        if (reward != null) {
            ((RPGPlusAsyncImageView) view.findViewById(R.id.store_fragment_unit_card_image_view)).loadPath(AssetUtils.getItemImagePath(reward.getRawItem()));
            ((TextView) view.findViewById(R.id.store_fragment_unit_name_text_view)).setText(reward.getName());
            ((TextView) view.findViewById(R.id.store_fragment_card_amount_text_view)).setText(String.format("x%s", reward.quantity));
        }
        return view;
    }
    
    /**
     * Must be called before onCreateView; later calls do not update a view that already exists.
     */
    public void setData(LocalReward item) {
        this.reward = item;
    }
    
    public void setUseLargeLayout(boolean useLargeLayout) {
        this.useLargeLayout = useLargeLayout;
    }
    
}
