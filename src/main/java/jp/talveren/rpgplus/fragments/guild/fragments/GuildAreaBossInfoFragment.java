/*
 * Dialog that collects the bosses from the game model's guild enemies, lists them through
 * BossListAdapter and shows the first one's details. selectBoss fills the name, description,
 * health bar, defeated label and a new BossDamageListAdapter from one boss model, and can be
 * called again to switch bosses. A tap on an attack button comes back to onClick with the boss key
 * in the view's tag; the camera centres on that boss's map figure, and every click ends by
 * dismissing the dialog.
 */
package jp.talveren.rpgplus.fragments.guild.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.displays.EnemyDisplay;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.models.area.GuildEnemyModel;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;

/**
 * The bosses of the guild area: a list of them, and the selected boss's health and the damage
 * that each member has done. A boss's attack button takes the player to it on the map.
 */
public class GuildAreaBossInfoFragment extends RPGPlusDialogFragment implements View.OnClickListener {

    private View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.boss_info_dialog, container, false);
        mCloseButton = mRoot.findViewById(R.id.close_button);
        registerOnClick(mRoot, R.id.close_button);

        List<Integer> keys = new ArrayList<Integer>();
        List<PlayerEnemyModel> bosses = new ArrayList<PlayerEnemyModel>();
        // Keys and bosses are added together so their indices stay paired; the order is whatever
        // order the map iterates in.
        for (Map.Entry<Integer, PlayerEnemyModel> entry : RPGPlusApplication.gameModel().mGuildEnemyModels.entrySet()) {
            if (entry.getValue().isBoss()) {
                keys.add(entry.getKey());
                bosses.add(entry.getValue());
            }
        }
        ((ListView) mRoot.findViewById(R.id.boss_listview)).setAdapter(new BossListAdapter(this, keys, bosses));
        // With no bosses nothing is selected, and the detail views keep the contents of the
        // layout.
        if (!bosses.isEmpty()) {
            selectBoss(bosses.get(0).guildEnemyModel);
        }
        return mRoot;
    }

    /**
     * Shows the boss's details, health and damage list.
     */
    public void selectBoss(GuildEnemyModel boss) {
        ((TextView) mRoot.findViewById(R.id.boss_name_textview)).setText(boss.guildAreaBoss.mDisplayName);
        ((TextView) mRoot.findViewById(R.id.boss_description_textview)).setText(boss.guildAreaBoss.mDescription);
        ProgressBar health = (ProgressBar) mRoot.findViewById(R.id.boss_progressbar);
        health.setMax(boss.guildBossEnemyActive.mMaxHealth);
        // The bar shows health left, floored at 0: with mMaxHealth 1000 and totalProgress 350 it
        // shows 650 of 1000, and with totalProgress 1200 it shows 0 rather than a negative value.
        health.setProgress(Math.max(0, boss.guildBossEnemyActive.mMaxHealth - boss.totalProgress));
        mRoot.findViewById(R.id.boss_defeated_textview).setVisibility(boss.guildBossEnemyActive.mIsDefeated ? View.VISIBLE : View.GONE);
        ((ListView) mRoot.findViewById(R.id.damage_listview)).setAdapter(new BossDamageListAdapter(boss.guildAreaBossEnemyPlayerProgresses));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.challenge_boss_button) {
            // The tag was set by BossListAdapter to the boss's key in mGuildEnemyModels.
            PlayerEnemyModel boss = RPGPlusApplication.gameModel().mGuildEnemyModels.get((Integer) v.getTag());
            for (EnemyDisplay enemy : RPGPlusApplication.mapModel().mCharacters) {
                // The match is by object identity, so only the very model instance held in the
                // game model is found; if no map figure matches, the camera stays put.
                if (enemy.mEnemyModel == boss) {
                    mMapViewActivity.mMapView.mRenderer.centerCamera(enemy, 0, 0);
                    break;
                }
            }
        }
        // Reached for the close button as well as after an attack, so any click closes the dialog.
        dismiss();
    }
}
