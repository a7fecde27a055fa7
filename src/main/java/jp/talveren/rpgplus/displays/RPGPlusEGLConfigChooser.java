package jp.talveren.rpgplus.displays;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses EGLConfig
 */
public class RPGPlusEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * Tried first: needs 8 stencil bits, 16 depth bits and 8 alpha bits.
     */
    private static int[] primaryAttribs = {
            EGL10.EGL_STENCIL_SIZE, 8,
            EGL10.EGL_DEPTH_SIZE, 16,
            EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_NONE
    };

    /**
     * Second attempt: the same requirements without the stencil buffer.
     */
    private static int[] fallbackAttribs = {
            EGL10.EGL_DEPTH_SIZE, 16,
            EGL10.EGL_ALPHA_SIZE, 8,
            EGL10.EGL_NONE
    };

    /**
     * eglInitialize writes the EGL major and minor version into this shared array; the initial
     * values are not read.
     */
    private static int[] versionAttribs = {2, 0};

    /**
     * Chooses config.
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig result = null;

        // First and default try for a config with stencil buffer and 16-bit depth
        EGLConfig[] configs = new EGLConfig[10];
        int[] num_config = new int[1];

        if (!egl.eglInitialize(display, versionAttribs) ||
                !egl.eglChooseConfig(display, primaryAttribs, configs, configs.length, num_config) ||
                num_config[0] == 0) {
            // Primary way failed. Attempting again without the stencil requirement.
            configs = new EGLConfig[10];
            num_config = new int[1];

            if (!egl.eglInitialize(display, versionAttribs) ||
                    !egl.eglChooseConfig(display, fallbackAttribs, configs, configs.length, num_config)) {
                // Fallback way failed. Returning null for failure.
                return null;
            }
        }

        int[] r = new int[1];
        int[] a = new int[1];
        // Only the first num_config[0] entries are filled.
        for (int i = 0; i < num_config[0]; i++) {
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_DEPTH_SIZE, r);
            egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_ALPHA_SIZE, a);

            // The first config with depth >= 16 and alpha >= 8 wins. Otherwise the last one with
            // depth 8–15 and alpha >= 8 is kept.
            if (r[0] >= 16 && a[0] >= 8) {
                result = configs[i];

                // We will take the first one that matches our current depth requirement.
                break;
            } else if (r[0] >= 8 && a[0] >= 8) {
                // Depth at least 8, but below 16: we'll keep this one, but keep looking since
                // we prefer a higher depth if possible.
                result = configs[i];
            }
        }

        // If nothing met either test, the first config returned is used.
        if (result == null) {
            result = configs[0];
        }

        return result;
    }

}
