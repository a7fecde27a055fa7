package jp.talveren.rpgplus.activities.map;

import java.util.Observable;
import java.util.Observer;

public class GameObserver {

	/**
	 * One Observable is shared by all goal observers. Senders must call setChanged before
	 * notifyObservers, or nothing is delivered.
	 */
	public static final GameObserverable mNewsObserverable = new GameObserverable();

	/**
	 * Call registerGoalObserver to add an Observer to call update() based on the received data
	 * 
	 * @param observer
	 *            The observer to register
	 *
	 */
	public static void registerGoalObserver(Observer observer) {
		mNewsObserverable.addObserver(observer);
	}

	/**
	 * Call unregisterGoalObserver to remove the Observer to call update() based on the received data
	 * 
	 * @param observer
	 *            The observer to unregister
	 *            
	 */
	public static void unregisterGoalObserver(Observer observer) {
		mNewsObserverable.deleteObserver(observer);
	}

	public static class GameObserverable extends Observable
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
}
