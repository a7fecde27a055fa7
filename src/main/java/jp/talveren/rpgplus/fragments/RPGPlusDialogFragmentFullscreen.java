/*
 * Base for dialogs whose constructor calls setFullscreen before any lifecycle callback runs.
 */
package jp.talveren.rpgplus.fragments;

/**
 * An RPGPlusDialogFragment that uses the fullscreen dialog style.
 */
public abstract class RPGPlusDialogFragmentFullscreen extends RPGPlusDialogFragment {

    public RPGPlusDialogFragmentFullscreen() {
        setFullscreen();
    }
}
