package jp.talveren.assetloader.index;

import android.util.Log;

import jp.talveren.assetloader.index.database.ReferenceDatabase;

/**
 * Opens the reference database off the calling thread.
 */
class Indexer$2 implements Runnable {

    final Indexer indexer;

    Indexer$2(Indexer indexer){
        this.indexer = indexer;
    }

    @Override
    public void run() {
        Log.i(Indexer.TAG, "Start loading the Reference database ");
        // Nothing is loaded unless setReferenceDatabase supplied both a file and a table.
        if(indexer.referenceFilename != null && indexer.referenceTable != null){
            ReferenceDatabase refDatabase = new ReferenceDatabase(indexer.context, indexer.referenceFilename, indexer.referenceTable);

            refDatabase.open();

            // The volatile field is set only after open(), so readers never see an unopened
            // database.
            indexer.referenceDatabase = refDatabase;
        }
    }
}
