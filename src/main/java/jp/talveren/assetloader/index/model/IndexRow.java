/*
 * Holds one entry of a JSON asset index (path, md5, image width and height, status) and turns it
 * into ContentValues for a database row. Rows come from and go back to a static pool in the nested
 * factory: getNewIndexRow hands out a pooled or new row, set fills it from a Jackson parser, and
 * recycle clears it and returns it to a pool of at most 64. A row must not be used after recycle,
 * since the pool may hand it out again.
 */
package jp.talveren.assetloader.index.model;

import android.content.ContentValues;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public class IndexRow {

    private static final String logTag = IndexRow.class.getCanonicalName();

    public String mPath;
    public String mMd5;
    public int mWidth;
    public int mHeight;
    public int mStatus;

    //optional variables
    public volatile boolean isChecked = false;
    public volatile boolean needDownload = false;

    public void clear() {
        mPath = null;
        mMd5 = null;
        mWidth = 0;
        mHeight = 0;
        mWidth = 0;
        mStatus = 0;
        isChecked = false;
        needDownload = false;
    }

    /**
     * Expects the parser on the START_OBJECT of the entry's value, so the loop's nextToken lands
     * on each field name in turn and stops at END_OBJECT.
     */
    public void set(String name, JsonParser jp) {
        mPath = name;
        try {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String current_name = jp.getCurrentName();

                // move from field name to field value
                jp.nextToken();
                if ("md5".equals(current_name)) {
                    mMd5 = jp.getText();
                } else if ("imageSize".equals(current_name)) {
                    // skip [
                    jp.nextToken();
                    // For "imageSize":[320,240] the parser moves from START_ARRAY to 320, then to
                    // 240, then onto END_ARRAY, so the loop's next token is the following field
                    // name.
                    mWidth = jp.getIntValue();
                    // move
                    jp.nextToken();
                    mHeight = jp.getIntValue();
                    // skip ] to proceed
                    jp.nextToken();
                } else {
                    Log.e(logTag, "Error while parsing JSON Index. unknown field " + current_name+" " +jp.getText());
                    // Skips a nested object or array value so the loop stays on field names; a
                    // scalar value is already fully read.
                    jp.skipChildren();
                }
            }

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void recycle() {
        IndexRowFactory.recycle(this);
    }

    @Override
    public String toString() {
        return new StringBuilder(logTag).append(' ').append(mPath).append(' ').append(mMd5).append(' ').append(mWidth)
                .append(' ').append(mHeight).append(' ').append(mStatus).toString();
    }

    public static final int IS_ASSET = 0x01;

    public ContentValues getAsContentValues() {
        ContentValues v = new ContentValues();
        v.put("path", mPath);
        v.put("md5", mMd5);
        v.put("width", mWidth);
        v.put("height", mHeight);
        v.put("status", mStatus);
        return v;
    }

    /**
     * A pool of index rows, so that reading an index does not allocate one object per row.
     */
    public static final class IndexRowFactory {

        private static final int MAX_POOLED = 64;

        private static final ArrayList<IndexRow> pool = new ArrayList<IndexRow>();

        private IndexRowFactory() {
        }

        /**
         * @return a cleared row, from the pool when it has one
         */
        public static IndexRow getNewIndexRow() {
            synchronized (pool) {
                if (!pool.isEmpty()) {
                    // Taking from the end avoids shifting the list.
                    return pool.remove(pool.size() - 1);
                }
            }
            return new IndexRow();
        }

        /**
         * Clears the row and keeps it for a later getNewIndexRow.
         */
        public static void recycle(IndexRow row) {
            // Clearing first means rows handed out by getNewIndexRow start empty; once 64 rows are
            // pooled, further rows are not kept.
            row.clear();
            synchronized (pool) {
                if (pool.size() < MAX_POOLED) {
                    pool.add(row);
                }
            }
        }
    }
}
