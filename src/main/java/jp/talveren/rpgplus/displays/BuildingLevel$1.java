package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.gl.gl10.textures.TextTexture;

/**
 * Queued on the scene to rebuild the level text texture.
 */
class BuildingLevel$1 implements Runnable {
    final BuildingLevel owner;

    BuildingLevel$1(BuildingLevel level) {
        this.owner = level;
    }

    @Override
    public void run() {
        // The level is read when the task runs, so the most recent updateLevel value is drawn.
        TextTexture texture = this.owner.mScene.getTextureManager().createTextTexture(Integer.toString(this.owner.level), this.owner.textOptions);
        this.owner.levelSprite.setTexture(texture);
        this.owner.addChild(this.owner.levelSprite);

        this.owner.levelSprite.setOriginAtCenter();
        this.owner.levelSprite.setPosition(this.owner.getSize().x / 2, this.owner.getSize().y / 2);
    }
}
