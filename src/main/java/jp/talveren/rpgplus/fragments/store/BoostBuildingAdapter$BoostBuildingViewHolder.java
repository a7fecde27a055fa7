package jp.talveren.rpgplus.fragments.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class BoostBuildingAdapter$BoostBuildingViewHolder {
    final BoostBuildingAdapter adapter;
    View rootView;
    TextView nameText;
    RPGPlusAsyncImageView buildingImage;
    ImageView currencyIcon;
    TextView costText;
    TextView descriptionText;
    BoostBuildingAdapter.BoostBuildingListItem item;

    public BoostBuildingAdapter$BoostBuildingViewHolder(BoostBuildingAdapter boostbuildingadapter
            , View view) {
        this.adapter = boostbuildingadapter;
        // Children are looked up inside rootView, not inside the passed view, so the layout must
        // nest them under that container. A missing id leaves its field null.
        rootView = view.findViewById(2131427338);
        nameText = (TextView) rootView.findViewById(2131427998);
        buildingImage = (RPGPlusAsyncImageView) rootView.findViewById(2131427999);
        currencyIcon = (ImageView) rootView.findViewById(2131428594);
        costText = (TextView) rootView.findViewById(2131428595);
        descriptionText = (TextView) rootView.findViewById(2131428593);
    }
}
