package jp.talveren.assetloader.index;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 of a bundled asset and queues it in the push list.
 */
class Indexer$4 implements Runnable {

    final Indexer indexer;
    final String assetPath;

    Indexer$4(Indexer indexer, String assetPath){
        this.indexer = indexer;
        this.assetPath = assetPath;
    }

    @Override
    public void run() {
        InputStream in = null;
        DigestInputStream din = null;
        AssetManager mgr = indexer.context.getAssets();
        try {
            String f = assetPath;
            // AssetManager paths are relative, so "/img/a.png" is opened as "img/a.png".
            while(f.startsWith("/"))
                f = f.substring(1);

            in = mgr.open(f);
            if(in != null){
                MessageDigest digest = null;

                try {
                    digest = MessageDigest.getInstance("MD5");

                    din = new DigestInputStream(in, digest);

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                // din stays null if MD5 is unavailable, and then no checksum is pushed.
                if(din != null){

                    // Reading to the end is what feeds every byte into the digest.
                    while(din.read() != -1){}

                    if(digest != null){
                        // create the return byte array
                        byte[] digestBytes = digest.digest();
                        // create the return string
                        String md5 = new BigInteger(1, digestBytes).toString(16);
                        // add leading zeroes if necessary
                        while(md5.length() < 32){
                            md5 = "0" + md5;
                        }

                        // The checksum is keyed by the path as given, not the stripped one, so it
                        // matches check list keys.
                        indexer.addToPushList(assetPath, md5);
                    }
                }
            }
        } catch (IOException e1) {
            // missing or unreadable asset: no checksum
        } finally {
            if(in != null){
                try {
                    in.close();
                }catch(Exception e) {
                }
            }
        }
    }
}
