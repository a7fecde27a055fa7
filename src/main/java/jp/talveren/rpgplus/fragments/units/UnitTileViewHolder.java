/*
 * Plain holder with public fields for the views of one unit tile: texts, images, buttons and an
 * async icon; it has no logic of its own.
 */
package jp.talveren.rpgplus.fragments.units;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.views.RPGPlusAsyncImageView;

public class UnitTileViewHolder {

    public TextView title, levelProgress, bonusText, attack, defense;
    public ImageView factionIcon, evolutionProgress;
    public ImageButton infoButton;
    public Button selectButton;
    public RPGPlusAsyncImageView icon;
}
