package jp.talveren.rpgplus.activities.map;

import java.util.Observable;

public class GameObserver$GameObserverable extends Observable
{

	/**
	 * Made public because Observable.setChanged is protected. This lets callers outside the
	 * subclass mark a change.
	 */
	@Override
	public void setChanged()
	{
		super.setChanged();
	}
}
