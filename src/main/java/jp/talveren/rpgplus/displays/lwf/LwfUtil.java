/*
 * Wraps two LWF operations: loading the native library, where the first failure and the first
 * later success are each reported to the server log just once, and scaling an LWF's "_root" movie
 * so it stays centered on the object's origin.
 */
package jp.talveren.rpgplus.displays.lwf;

import android.graphics.Point;

import com.funzio.pure2D.lwf.LWF;
import com.funzio.pure2D.lwf.LWFObject;

import jp.talveren.networksdk.serverlog.ServerLog;

/**
 * Shared utilities/constraints for working with LWF.
 */
public class LwfUtil {
    /**
     * Static, so both once-only flags are shared by every caller of loadLibrary.
     */
    private static boolean failureLogged = false;
    private static boolean recoveryLogged = false;

    /**
     * @param reporter - the source of the request (add to the log message for retrospection)
     */
    public static boolean loadLibrary(String reporter) {
        boolean success = LWF.loadLibrary();
        if (!success && !failureLogged) {
            failureLogged = true;
            ServerLog.error("LWF", "Failed to load library (UnsatisfiedLinkError) from " + reporter);
        }

        if (success && failureLogged && !recoveryLogged) {
            recoveryLogged = true;
            ServerLog.error("LWF", "Loaded library successfully after failing before from " + reporter);
        }
        return success;
    }

    /**
     * Example: a 200x100 LWF at scale 2 moves _root to (-200, -100). The size is halved in integer
     * arithmetic first, so an odd width of 201 gives -100 before scaling.
     */
    public static void setScale(LWFObject lwfObject, float scaleX, float scaleY) {
        if (lwfObject.getLWF() != null) {
            final Point size = lwfObject.getLWF().getSize();
            lwfObject.getLWF().scaleTo("_root", scaleX, scaleY);
            // Set it to the center
            lwfObject.getLWF().moveTo("_root", -size.x / 2 * scaleX, -size.y / 2 * scaleY);
        }
    }

}
