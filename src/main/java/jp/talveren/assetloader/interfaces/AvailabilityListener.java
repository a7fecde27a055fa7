package jp.talveren.assetloader.interfaces;

/**
 * Receives the answer of an asynchronous availability check.
 */
public interface AvailabilityListener {

	/**
	 * @param source where the asset is, as AssetLoader's SOURCE_* values, or -1 when it is nowhere
	 */
	void isAvailable(int source);
}
