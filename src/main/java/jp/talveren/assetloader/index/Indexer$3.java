package jp.talveren.assetloader.index;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.index.model.IndexRow;

/**
 * One background pass: flushes pending checksums, then compares queued paths against the
 * reference.
 */
class Indexer$3 implements Runnable {

    final Indexer indexer;
    final ITaskExecutor executor;

    Indexer$3(Indexer indexer, ITaskExecutor executor){
        this.indexer = indexer;
        this.executor = executor;
    }

    @Override
    public void run() {

        // Create the database if it hasn't been created
        if(indexer.localDatabase == null){
            indexer.localDatabase = indexer.getDatabase();
        }

        // Add all paths in pushList
        if (indexer.pushList.size() > 0) {
            // Each entry leaves the push list before it is saved, so a checksum added during the
            // pass is kept for the next pass.
            Iterator<String> keyIter = indexer.pushList.keySet().iterator();
            while (keyIter.hasNext()) {
                String key = keyIter.next();
                String checksum = indexer.pushList.get(key);
                keyIter.remove();
                // perform the insertion
                indexer.saveChecksum(indexer.localDatabase, key, checksum);
            }
        }

        // Clean up checkList
        if (indexer.checkList.size() > 0) {
            // If the reference database hasn't loaded yet, the check list is left untouched for a
            // later pass.
            Iterator<String> keyIter = indexer.checkList.keySet().iterator();

            if (indexer.referenceDatabase != null) {
                // Valid entries taken out of the check list
                HashMap<String, Parser<?>> workMap = new HashMap<>();

                // Remove garbage input in the checkList
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    Parser<?> value = indexer.checkList.get(key);
                    if (key != null && value != null) {
                        workMap.put(key, value);
                        // Valid entries are drained into workMap, so the check list is empty once
                        // this loop ends.
                        keyIter.remove();
                    } else {
                        keyIter.remove();
                    }
                }

                // One batched lookup for all queued paths, rather than one query each.
                HashMap<String, IndexRow> localMap = indexer.localDatabase.get(workMap.keySet().toArray(new String[0]));
                // If the lookup returns null, the drained entries are dropped without being
                // checked.
                if(localMap != null){
                    Set<String> keys = workMap.keySet();
                    Iterator<String> iter = keys.iterator();
                    while(iter.hasNext()){

                        // Get the Database entry for the key
                        String key = iter.next();
                        IndexRow reference = indexer.referenceDatabase.get(key);
                        if (reference == null) {
                            continue;
                        }

                        // Get the checksum from the local db or pushlist
                        String checksum = null;
                        IndexRow localRow = localMap.get(key);
                        if (localRow != null) {
                            checksum = localRow.mMd5;
                        }
                        if (checksum == null) {
                            // Falls back to a checksum still waiting in the push list but not yet
                            // saved.
                            checksum = indexer.pushList.get(key);
                        }

                        if (checksum != null) {
                            // Hex digests are compared without regard to case.
                            if (!checksum.equalsIgnoreCase(reference.mMd5)) {
                                // Mark the reference for needDownload
                                reference.needDownload = true;

                                // Delete the asset
                                Parser<?> parser = workMap.get(key);
                                if (parser != null) {
                                    // The stale cached copy is removed so the file is fetched
                                    // again.
                                    parser.clear(key);
                                }
                            } else if (!reference.isChecked) {
                                // The corresponding asset/file is up to date
                                reference.isChecked = true;
                            }
                        } else {
                            // Compute the checksum of the bundled asset; it is saved on a later update
                            indexer.computeAssetMd5(executor, key);
                        }

                        if(localRow != null){
                            // Local rows go back to their factory once they have been read.
                            localRow.recycle();
                        }
                    }
                }
            }
        }
        indexer.updating = false;
    }
}
