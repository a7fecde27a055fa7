/*
 * Handles throttled clicks on views whose tag holds an enemy id. It looks the id up in the game
 * model's guild enemy map and, only when the entry is a boss, passes that enemy's guild model to
 * the boss info fragment.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.guild.fragments.GuildAreaBossInfoFragment;
import jp.talveren.rpgplus.models.area.GuildEnemyModel;
import jp.talveren.rpgplus.models.area.PlayerEnemyModel;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Listener to handle boss clicks.
 */
public class GuildBossClickListener extends ThrottleOnClickListener {
    final GuildAreaBossInfoFragment fragment;

    /**
     * The constructor.
     */
    private GuildBossClickListener(GuildAreaBossInfoFragment fragment) {
        this.fragment = fragment;
    }

    public GuildBossClickListener(GuildAreaBossInfoFragment fragment, Object accessMarker) {
        this(fragment);
    }

    @Override
    public void doOnClick(View v) {
        // The tag must be a non-null Integer; any other tag makes this unboxing cast fail.
        int id = (Integer) v.getTag();
        PlayerEnemyModel enemy = RPGPlusApplication.gameModel().mGuildEnemyModels.get(id);

        // Ids with no entry, or enemies that are not bosses, are ignored.
        if (enemy != null && enemy.isBoss()) {
            GuildEnemyModel bossModel = enemy.guildEnemyModel;
            this.fragment.selectBoss(bossModel);
        }
    }
}
