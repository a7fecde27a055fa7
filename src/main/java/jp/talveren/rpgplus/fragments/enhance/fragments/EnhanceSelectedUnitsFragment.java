/*
 * Shows the selected material units in a horizontal list with a count, and forwards remove-all and
 * item clicks to the parent's EnhanceListInterface. onCreateView finds the views and builds the
 * adapter; onResume calls refreshList, which attaches the adapter and remove-all listener, reloads
 * the list from the EnhanceModel singleton and updates the count. Item clicks reach the parent
 * only while selectedClickEnabled is true, which enableAllView switches together with the
 * remove-all button.
 */
package jp.talveren.rpgplus.fragments.enhance.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusFragment;
import jp.talveren.rpgplus.fragments.enhance.EnhanceItem;
import jp.talveren.rpgplus.fragments.enhance.adapters.EnhanceItemAdapter;
import jp.talveren.rpgplus.fragments.enhance.adapters.EnhanceSelectedItemAdapter;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListClickInterface;
import jp.talveren.rpgplus.fragments.enhance.interfaces.EnhanceListInterface;
import jp.talveren.rpgplus.models.EnhanceModel;
import jp.talveren.rpgplus.utils.ViewUtil;
import jp.talveren.uilib.common.HorizontalListView;

public class EnhanceSelectedUnitsFragment extends RPGPlusFragment implements
        EnhanceListClickInterface {

    private static final String TAG = EnhanceSelectedUnitsFragment.class
            .getSimpleName();

    private EnhanceItemAdapter adapter;

    private HorizontalListView listView;
    private TextView removeAllButton;
    private TextView countText;
    EnhanceListInterface listener;

    /**
     * Starts true so item clicks pass through until enableAllView or setEnableSelectedItemClick
     * turns them off.
     */
    private boolean selectedClickEnabled = true;

    public void enableAllView(boolean enable) {
        ViewUtil.enableView(removeAllButton, enable);
        setEnableSelectedItemClick(enable);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (EnhanceListInterface) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement EnhanceListListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_enhance_selected_units,
                container, false);

        removeAllButton = (TextView) v
                .findViewById(R.id.button_enhance_remove_all);
        countText = (TextView) v
                .findViewById(R.id.text_enhance_selected_count);
        listView = (HorizontalListView) v
                .findViewById(R.id.horizontal_enhance_selected);
        // This fragment is passed as the click interface, so item clicks return through
        // onSelectedItemClick and its enabled check.
        adapter = new EnhanceSelectedItemAdapter(getActivity(), true, this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up selection changes made in the model while the
        // fragment was not showing.
        refreshList();
    }

    @Override
    public void onSelectedItemClick(EnhanceItem data) {
        // Clicks while disabled are dropped, not queued.
        if (selectedClickEnabled) {
            listener.onSelectedItemClick(data);
        }
    }

    @Override
    public void onUnitItemClick(EnhanceItem data) {
        // do nothing, not used for this view
    }

    public void setEnableSelectedItemClick(boolean enable) {
        this.selectedClickEnabled = enable;
    }

    /**
     * For all the selected Items in EnhanceModel, List them in the horizontal list.
     */
    private void refreshList() {
        // The adapter and listener are set again on each refresh; setting them repeatedly just
        // replaces the previous ones.
        listView.setAdapter(adapter);

        removeAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onRemoveAllSelected();
            }
        });
        adapter.setList(EnhanceModel.getInstance().getAlreadySelectedUnits());
        adapter.notifyDataSetChanged();
        updateSelectedCountText();
    }

    private void updateSelectedCountText() {
        EnhanceModel model = EnhanceModel.getInstance();
        // Formatted with the model's current selected-unit count and 10, the same format the info
        // fragment uses.
        String text = String.format(
                getString(2131231639),
                model.getNumberOfSelectedUnits(),
                10);
        countText.setText(text);
    }

}
