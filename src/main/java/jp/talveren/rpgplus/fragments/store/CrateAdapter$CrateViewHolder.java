package jp.talveren.rpgplus.fragments.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.models.LocalMysteryGroup;
import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Caches a crate row's views. Children are found inside rootView, so a missing id leaves that
 * field null.
 */
public class CrateAdapter$CrateViewHolder {
    final CrateAdapter adapter;
    View rootView;
    TextView titleText;
    ImageButton purchaseButton;
    RPGPlusAsyncImageView crateImage;
    ImageView currencyIcon;
    TextView costText;
    ImageView newBadge;
    TimerTextView timerText;
    TextView multiCrateText1;
    TextView multiCrateText2;
    TextView multiCrateText3;
    View rarityView;
    ViewGroup featuredGiftsContainer;
    LocalMysteryGroup group;

    public CrateAdapter$CrateViewHolder(CrateAdapter crateadapter, View view) {
        adapter = crateadapter;

        rootView = view.findViewById(2131427338);
        titleText = (TextView) rootView.findViewById(2131428622);
        purchaseButton = (ImageButton) rootView.findViewById(2131428625);
        crateImage = (RPGPlusAsyncImageView) rootView.findViewById(2131427366);
        currencyIcon = (ImageView) rootView.findViewById(2131428594);
        costText = (TextView) rootView.findViewById(2131428595);
        newBadge = (ImageView) rootView.findViewById(2131428624);
        timerText = (TimerTextView) rootView.findViewById(2131427510);
        multiCrateText1 = (TextView) rootView.findViewById(2131428626);
        multiCrateText2 = (TextView) rootView.findViewById(2131428628);
        multiCrateText3 = (TextView) rootView.findViewById(2131428629);
        rarityView = rootView.findViewById(2131428430);
        featuredGiftsContainer = (ViewGroup) rootView.findViewById(2131428630);
    }

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the texts' space, so the row
     * keeps its layout whether the texts are shown or hidden.
     */
    public void setMultiCrate(boolean bool) {
        if (bool) {
            multiCrateText1.setVisibility(0);
            multiCrateText2.setVisibility(0);
            multiCrateText3.setVisibility(0);
        } else {
            multiCrateText1.setVisibility(4);
            multiCrateText2.setVisibility(4);
            multiCrateText3.setVisibility(4);
        }
    }
}
