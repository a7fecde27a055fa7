/*
 * Single no-argument callback for when the index download completes.
 */
package jp.talveren.assetloader.index;

/**
 * Told when the index file has been downloaded.
 */
public interface IndexListener {

	void onIndexLoaded();
}
