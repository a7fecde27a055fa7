/*
 * Holds one sprite child. Setting an icon stores the resource id and queues a loader, which builds
 * the texture through the scene's texture manager, scales the sprite to 80% and sizes the icon to
 * match. The loader reads textureResId only when it runs, so two setIcon calls before the queue
 * runs make both loaders use the later resource.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;

/**
 * A small marker image, such as the arrow over something the tutorial points at. The image is
 * loaded on the scene's thread once an icon is set.
 */
public class Icon extends RPGPlusDisplayGroup {

    final Sprite sprite = new Sprite();
    /**
     * Read by the loader when it runs, not at setIcon time.
     */
    int textureResId;

    public Icon() {
        addChild(sprite);
    }

    public void setIcon(int resId) {
        textureResId = resId;
        // Deferred through queueEvent; this call loads nothing.
        queueEvent(new IconTextureLoader(this));
    }

    /**
     * Loads the icon texture, then sizes and places the sprite. It needs the icon attached to a scene.
     */
    static class IconTextureLoader implements Runnable {
        final Icon icon;
    
        IconTextureLoader(final Icon icon) {
            this.icon = icon;
        }
    
        @Override
        public void run() {
            // The texture manager is cast to RPGPlusTextureManager, so a scene with any other
            // manager throws ClassCastException here.
            final DrawableTexture drawableTexture = ((RPGPlusTextureManager)this.icon.getScene().getTextureManager()).createDrawableTexture(this.icon.textureResId, null);
            this.icon.sprite.setTexture(drawableTexture);
            // Scale is set before the size is read, so the icon size below includes it.
            this.icon.sprite.setScale(0.8f);
            // The icon takes the scaled sprite size, so a 64×64 texture gives 51.2×51.2.
            this.icon.setSize(this.icon.sprite.getSize().x * this.icon.sprite.getScale().x, this.icon.sprite.getSize().y * this.icon.sprite.getScale().y);
            // This centres the sprite horizontally at 80% scale and offsets it 20 units in y.
            this.icon.sprite.setPosition(-drawableTexture.getSize().x * this.icon.sprite.getScale().x / 2.0f, 20.0f);
        }
    }
}
