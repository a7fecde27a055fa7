/*
 * Pairs a player's active enemy record with its Enemy row and an optional GuildEnemyModel, where a
 * non-null guild model marks the enemy as a boss. equals compares all three parts.
 */
package jp.talveren.rpgplus.models.area;

import jp.talveren.rpgplus.data.databaserow.Enemy;
import jp.talveren.rpgplus.data.json.PlayerEnemyActive;

public class PlayerEnemyModel {
    public PlayerEnemyActive playerEnemyActive;
    public GuildEnemyModel guildEnemyModel;
    public Enemy enemy;

    public PlayerEnemyModel(PlayerEnemyActive playerEnemyActive, Enemy enemy) {
        this.playerEnemyActive = playerEnemyActive;
        this.enemy = enemy;
    }

    public PlayerEnemyModel(PlayerEnemyActive playerEnemyActive, Enemy enemy, GuildEnemyModel guildEnemyModel) {
        this.playerEnemyActive = playerEnemyActive;
        this.guildEnemyModel = guildEnemyModel;
        this.enemy = enemy;
    }

    /**
     * Two models are equal when their guild models are both null or equal, and their actives and
     * enemies are equal. For example, a boss and a plain enemy sharing the same active and Enemy
     * compare unequal.
     */
    @Override
    public boolean equals(Object that) {
        boolean result = false;
        if (that != null) {
            if (that == this) {
                result = true;
            } else if (that instanceof PlayerEnemyModel) {
                boolean sameGuildEnemyModels = false;
                PlayerEnemyModel rhs = (PlayerEnemyModel) that;
                // A null guild model on this side matches only a null on the other side, and a
                // non-null one needs an equal non-null one.
                if (this.guildEnemyModel != null) {
                    if (rhs.guildEnemyModel != null
                            && this.guildEnemyModel.equals(rhs.guildEnemyModel)) {
                        sameGuildEnemyModels = true;
                    }
                } else if (rhs.guildEnemyModel == null) {
                    sameGuildEnemyModels = true;
                }
                if (sameGuildEnemyModels) {
                    boolean samePlayerEnemyActives = this.playerEnemyActive.equals(rhs.playerEnemyActive);

                    if (samePlayerEnemyActives && this.enemy.equals(rhs.enemy)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Boss status comes only from which constructor, or later assignment, set the guild model.
     */
    public boolean isBoss() {
        return guildEnemyModel != null;
    }
}
