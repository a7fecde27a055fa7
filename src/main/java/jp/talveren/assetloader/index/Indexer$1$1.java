package jp.talveren.assetloader.index;

import android.util.Log;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.types.SQLiteFile;

/**
 * Forwards the outcome of the index file download to the IndexListener.
 */
class Indexer$1$1 implements LoaderListener {

    final Indexer$1 owner;

    Indexer$1$1(Indexer$1 owner){
        this.owner = owner;
    }

    @Override
    public void onFinishLoading(String classKey, Object tag, Object result) {
        // The loaded result is expected to be an SQLiteFile.
        onFileLoaded(classKey, tag, (SQLiteFile) result);
    }

    @Override
    public void onStartLoading(String classKey, Object tag) {

    }

    @Override
    public void onProgress(String classKey, Object tag, Integer progress) {

    }

    @Override
    public void onFailure(String classKey, Object tag, int status) {
        // On failure the IndexListener is not told; only a log line is written.
        Log.e(Indexer.TAG, "Failed to download the index file");
    }

    public void onFileLoaded(String fileName, Object tag, SQLiteFile file) {
        if (owner.listener != null) {
            owner.listener.onIndexLoaded();
        }
    }
}
