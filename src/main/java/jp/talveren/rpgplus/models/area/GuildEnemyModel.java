/*
 * Holds an active guild boss enemy, the players' progress entries against it, a total progress
 * count and the area boss row, and defines equality over all four values.
 */
package jp.talveren.rpgplus.models.area;

import java.util.List;

import jp.talveren.rpgplus.data.databaserow.GuildAreaBoss;
import jp.talveren.rpgplus.data.json.GuildAreaBossEnemyPlayerProgress;
import jp.talveren.rpgplus.data.json.GuildBossEnemyActive;

public class GuildEnemyModel {

	public GuildBossEnemyActive guildBossEnemyActive;
	public List<GuildAreaBossEnemyPlayerProgress> guildAreaBossEnemyPlayerProgresses;
	public int totalProgress;
	public GuildAreaBoss guildAreaBoss;

	public GuildEnemyModel(GuildBossEnemyActive guildBossEnemyActive,
			List<GuildAreaBossEnemyPlayerProgress> guildAreaBossEnemyPlayerProgresses,
			int totalProgress, GuildAreaBoss guildAreaBoss) {
		this.guildBossEnemyActive = guildBossEnemyActive;
		this.guildAreaBossEnemyPlayerProgresses = guildAreaBossEnemyPlayerProgresses;
		this.totalProgress = totalProgress;
		this.guildAreaBoss = guildAreaBoss;
	}

	/**
	 * Calls equals on this instance's three object fields, so they must be non-null, then compares
	 * the int total; the progress lists match only with equal elements in the same order.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			if (obj == this)
				return true;
			else if (obj instanceof GuildEnemyModel) {
				GuildEnemyModel other = (GuildEnemyModel) obj;
				if (!guildBossEnemyActive.equals(other.guildBossEnemyActive))
					return false;
				else if (!guildAreaBossEnemyPlayerProgresses.equals(other.guildAreaBossEnemyPlayerProgresses))
					return false;
				else if (!guildAreaBoss.equals(other.guildAreaBoss))
					return false;
				else if(totalProgress != other.totalProgress)
					return false;
				return true;
			}
			// Objects of any other type are never equal.
			return false;
		}
		return false;
	}
}
