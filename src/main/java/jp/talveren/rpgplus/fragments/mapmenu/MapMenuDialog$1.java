package jp.talveren.rpgplus.fragments.mapmenu;

import android.content.Intent;
import android.view.View;

public class MapMenuDialog$1
implements android.view.View.OnClickListener
{

final MapMenuDialog dialog;

@Override
public void onClick(View v)
{
// The back button dismisses with a result of type 15. An area tap uses type 12 plus the area's
// name.
Intent i = new Intent();
i.putExtra("jp.talveren.rpgplus.extras.type", 15);
dialog.mReturnIntent = i;
dialog.dismiss();
}

MapMenuDialog$1(MapMenuDialog mapmenudialog)
{
dialog = mapmenudialog;
}
}
