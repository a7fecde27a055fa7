package jp.talveren.rpgplus.controllers.area;

import java.util.Objects;

import jp.talveren.rpgplus.GameModel;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.json.CommandResponse;
import jp.talveren.rpgplus.data.json.LoadGuildAreaResult;
import jp.talveren.rpgplus.models.communication.CommandProtocol;

/**
 * Receives the load_guild_area response and starts the background database load.
 */
class GuildAreaManager$2 implements CommandProtocol {
    final GuildAreaManager manager;

    GuildAreaManager$2(GuildAreaManager guildareamanager)
    {
        manager = guildareamanager;
    }

    @Override
    public void onCommandError(CommandResponse commandresponse, String errorMessage, String title)
    {
        manager.loadFailed();
    }

    @Override
    public void onCommandSuccess(CommandResponse commandresponse)
    {
        // Any other return type is ignored, and no load task is started.
        if(commandresponse.mReturnValue instanceof LoadGuildAreaResult)
        {
            LoadGuildAreaResult lgar = (LoadGuildAreaResult)commandresponse.mReturnValue;
            // requireNonNull throws if no database agent is available.
            final GameModel gm = RPGPlusApplication.gameModel();
            (new GuildAreaManager$2$1(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), lgar, gm)).execute();
        }
    }
}
