package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.TextureOptions;
import com.funzio.pure2D.shapes.Sprite;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.activities.map.MapScene;
import jp.talveren.rpgplus.displays.texture.RPGPlusTexture;
import jp.talveren.rpgplus.displays.texture.RPGPlusTextureManager;
import jp.talveren.rpgplus.utils.AssetUtils;

/**
 * Tiles the map background with a 15×10 grid of sprites that share one texture.
 */
public class Ground extends RPGPlusDisplayGroup {
	/**
	 * This is not final, and ExpansionTile reads it whenever it sets a colour.
	 */
	public static float OVERLAY_OPACITY = 0.3f;
	private PointF tileSize;
	private List<Sprite> tiles = new ArrayList<Sprite>();
	private String backgroundTileName;
	boolean loaded;

	/**
	 * Creates a set of background tiles and adds them as children of this
	 * Ground. Creates 15 x 10 tiles.
	 * 
	 * @param texture
	 *            The texture to use for each tile.
	 */
	private void createTiles(RPGPlusTexture texture) {
		if(texture != null) {
			tileSize = texture.getSize();
			// The tiles of an earlier add are replaced, not added to.
			removeAllChildren();
			tiles.clear();
			// 150 tiles fill the 10-row, 15-column grid in positionTiles.
			for (int i = 0; i < 150; i++) {
				Sprite tile = new Sprite();
				tile.setTexture(texture);
				tile.setAutoUpdateBounds(true);
				tiles.add(tile);
				addChild(tile);
			}
	
			// Force tile placement update
			if (getScene() != null) {
				positionTiles(((MapScene) getScene()).getCamera().getPosition());
			}
		}
	}

    public boolean getIsLoaded() {
            return loaded;
    }

	/**
	 * Loads the background tile texture and creates the tiles once it is loaded.
	 */
	@Override
	public void onAdded(Container parent) {
		super.onAdded(parent);
        // This is reset on every add and becomes true only once the texture callback fires.
        loaded = false;
		RPGPlusTextureManager textureManager = (RPGPlusTextureManager)mScene.getTextureManager();
		// setBackgroundTile must be called before adding, since the name is read here.
		textureManager.createRPGPlusTexture(AssetUtils.getGroundImagePath(backgroundTileName), TextureOptions.getDefault(), new RPGPlusTextureManager.TextureLoadedCallback() {
            @Override
            public void onTextureLoaded(String assetPath, RPGPlusTexture texture) {
                loaded = true;
                createTiles(texture);
            }
        });
	}

	private void positionTiles(PointF anchor) {
		int halfWidth = (int) tileSize.x / 2;
		int halfHeight = (int) tileSize.y / 2;

		// This is a non-negative remainder even for a negative anchor. With a 256-wide tile and x
		// = -100: (-100 % 256 + 256) % 256 = 156, snapping to -256.
		float wFac = (anchor.x % tileSize.x + tileSize.x) % tileSize.x;
		float hFac = (anchor.y % tileSize.y + tileSize.y) % tileSize.y;

		float x = halfWidth * 0.25F + anchor.x - wFac;
		float y = halfHeight + anchor.y - hFac;

		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 15; j++) {
				float offsetX = x - 7 * tileSize.x;
				float offsetY = y + 4 * tileSize.y;
				// Math.min clamps the index, so a short list reuses its last tile instead of
				// throwing.
				tiles.get(Math.min(i * 15 + j, tiles.size() - 1)).setPosition(offsetX + j * tileSize.x, offsetY - i * tileSize.y);
			}
		}
	}

	/**
	 * Sets the background tile. The new background tiles will
	 * be loaded the next time this ground is added.
	 * 
	 * @param pngName
	 *            The name of the background tile to use.
	 */
	public void setBackgroundTile(String pngName) {
		backgroundTileName = pngName;
	}
}
