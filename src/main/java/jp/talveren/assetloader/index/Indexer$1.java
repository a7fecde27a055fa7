package jp.talveren.assetloader.index;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.types.SQLiteFile;

/**
 * Starts the asynchronous download of the index file from the executor thread.
 */
class Indexer$1 implements Runnable {

    final Indexer indexer;
    final IndexListener listener;
    final String prefixUrl;
    final String path;

    Indexer$1(Indexer indexer, IndexListener listener, String prefixUrl, String path) {
        this.indexer = indexer;
        this.listener = listener;
        this.prefixUrl = prefixUrl;
        this.path = path;
    }

    @Override
    public void run() {

        // The callback keeps a reference to this runnable so it can reach the listener.
        final LoaderListener loadListener = new Indexer$1$1(this);
        indexer.loader.loadAsync(SQLiteFile.class, prefixUrl, path, listener, loadListener);
    }
}
