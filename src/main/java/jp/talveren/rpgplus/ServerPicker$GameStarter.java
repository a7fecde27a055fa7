package jp.talveren.rpgplus;

public interface ServerPicker$GameStarter
{

	/**
	 * Called when Okay is pressed, after the chosen server URL has been stored in the
	 * configuration.
	 */
	public abstract void start();
}
