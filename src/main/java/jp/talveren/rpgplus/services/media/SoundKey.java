/*
 * Key interface that Sound implements and that SoundManager is typed by.
 */
package jp.talveren.rpgplus.services.media;

/**
 * A sound that the {@link SoundManager} can play, named by its key: a raw resource id, or for a
 * sound loaded by file name the id the sound pool gave it.
 */
public interface SoundKey {
    int getResourceKey();
}
