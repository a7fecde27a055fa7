package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.shapes.Sprite;

/**
 * A small marker image, such as the arrow over something the tutorial points at. The image is
 * loaded on the scene's thread once an icon is set.
 */
public class Icon extends RPGPlusDisplayGroup {

    final Sprite sprite = new Sprite();
    int textureResId;

    public Icon() {
        addChild(sprite);
    }

    public void setIcon(int resId) {
        textureResId = resId;
        queueEvent(new Icon$1(this));
    }
}
