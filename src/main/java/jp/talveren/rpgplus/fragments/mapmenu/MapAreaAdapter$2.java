package jp.talveren.rpgplus.fragments.mapmenu;

import java.util.Comparator;

class MapAreaAdapter$2
implements Comparator
{

final MapAreaAdapter adapter;

@Override
public int compare(Object arg0, Object arg1)
{
return compareLevels((MapAreaAdapter$MapListItem)arg0, (MapAreaAdapter$MapListItem)arg1);
}

public int compareLevels(MapAreaAdapter$MapListItem o1, MapAreaAdapter$MapListItem o2)
{
// Sorts by ascending unlock level. Equal levels compare as 0, and Collections.sort is stable, so
// areas with the same level keep their input order.
return o1.area.mUnlockLevel != o2.area.mUnlockLevel ? o1.area.mUnlockLevel <= o2.area.mUnlockLevel ? -1 : 1 : 0;
}

MapAreaAdapter$2(MapAreaAdapter mapareaadapter)
{
adapter = mapareaadapter;
}
}
