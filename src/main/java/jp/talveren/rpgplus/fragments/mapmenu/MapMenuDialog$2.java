package jp.talveren.rpgplus.fragments.mapmenu;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.models.ActivePlayer;

class MapMenuDialog$2
implements android.view.View.OnClickListener
{

final MapMenuDialog dialog;

@Override
public void onClick(View v)
{
ActivePlayer player = RPGPlusApplication.gameModel().mActivePlayer;
Area a = (Area)v.getTag();
// Rows whose mastery task has not finished have no tag yet and are ignored. Only the level is
// checked here, not the unlock goals that bindArea also uses.
if(a != null && player.getLevel() >= a.mUnlockLevel)
{
Intent i = new Intent();
i.putExtra("jp.talveren.rpgplus.extras.type", 12);
i.putExtra("jp.talveren.rpgplus.extras.areaName", a.mName);
dialog.mReturnIntent = i;
dialog.dismiss();
}
}

MapMenuDialog$2(MapMenuDialog mapmenudialog)
{
dialog = mapmenudialog;
}
}
