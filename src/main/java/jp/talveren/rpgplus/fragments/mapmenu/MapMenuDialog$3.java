package jp.talveren.rpgplus.fragments.mapmenu;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.fragments.guild.dialogs.GuildJoinGuildDialog;

class MapMenuDialog$3
implements android.view.View.OnClickListener
{

final MapMenuDialog dialog;

@Override
public void onClick(View v)
{
switch(v.getId())
{
case R.id.map_menu_button_npc:
// check if we are already displaying the npc list or not
if(!dialog.mapType.equals("npc"))
{
dialog.mapType = "npc";
// mapType is set before loadAreas, which receives it as the type to load.
dialog.setSelectedButton(dialog.npcButton, dialog.guildButton);
dialog.loadAreas(dialog.mapType);
}
break;
case R.id.map_menu_button_guild:
// if the player has not joined a guild, then we should show the "join guild" dialog
if(RPGPlusApplication.gameModel().mGuild == null)
{
new GuildJoinGuildDialog().show(dialog.getFragmentManager());
break;
}
// check if we are already displaying the guild list or not
if(!dialog.mapType.equals("guild"))
{
dialog.mapType = "guild";
dialog.setSelectedButton(dialog.guildButton, dialog.npcButton);
dialog.loadAreas(dialog.mapType);
}
break;
default:
break;
}
}

MapMenuDialog$3(MapMenuDialog mapmenudialog)
{
dialog = mapmenudialog;
}
}
