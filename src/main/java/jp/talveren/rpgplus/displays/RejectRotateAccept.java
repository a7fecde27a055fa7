/*
 * Edit bar of reject, rotate and accept buttons over a background strip, used on a building placed
 * on the player's map. onAdded builds the sprites from drawables and lays them out around the
 * group origin. init must supply the controller, activity and edit listener before contains will
 * act. contains handles a touch: it tests reject, then rotate, then accept, acts on the parent map
 * object and reports whether the touch was consumed.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.containers.Container;
import com.funzio.pure2D.gl.gl10.textures.DrawableTexture;
import com.funzio.pure2D.shapes.Sprite;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.map.MapViewActivity;
import jp.talveren.rpgplus.activities.map.controller.HoodController;
import jp.talveren.rpgplus.activities.map.controller.MapViewController;
import jp.talveren.rpgplus.controllers.area.PlayerAreaEditListener;
import jp.talveren.rpgplus.dialogs.HoodLayoutErrorDialog;
import jp.talveren.rpgplus.services.media.Sound;

public class RejectRotateAccept extends RPGPlusDisplayGroup {

    /**
     * These stay null until init is called; isInitialized blocks all touch handling until then.
     */
    private PlayerAreaEditListener editListener = null;
    private MapViewController controller = null;
    private MapViewActivity mapViewActivity = null;
    private RejectButton rejectButton;
    private Sprite rotateSprite, acceptSprite;

    /**
     * Returns true only when the touch should count as consumed. A reject after the tutorial acts
     * but returns false, while a reject during the tutorial does nothing yet returns true.
     */
    public boolean contains(float x, float y) {
        // The parent is always a PlayerMapObject.
        PlayerMapObject mapObj = (PlayerMapObject) getParent();

        boolean accepted = false;

        if (isVisible() && isInitialized()) {

            // The order decides which button wins where bounds overlap, with reject first.
            if (isRejectAt(x, y)) {

                final boolean mainTutorialFinished = RPGPlusApplication.controller().getTutorial().isMainTutorialFinished();
                // Before the main tutorial ends, reject does nothing but still swallows the touch,
                // matching RejectButton's greyed look.
                if(mainTutorialFinished) {
                    this.editListener.onRejectEdit(mapObj);
                    // After the listener is told, control moves to a HoodController on this same
                    // scene.
                    RPGPlusApplication.controller().transitionTo(new HoodController(this.mapViewActivity, this.getScene()));
                } else {
                    accepted = true;
                }

            } else if (isRotateAt(x, y)) {

                RPGPlusApplication.sounds().play(Sound.ROTATE_BUILDING);
                // Rotation is done by the parent map object; this bar only plays the sound and
                // forwards the touch.
                mapObj.rotate();
                accepted = true;

            } else if (isAcceptAt(x, y)) {

                RPGPlusApplication.sounds().play(Sound.PLACE_BUILDING);

                // A colliding placement opens the layout error dialog and leaves the edit open.
                // Only a free spot is passed to onAcceptEdit.
                if (mapObj.isColliding()) {
                    HoodLayoutErrorDialog.newInstance(mapObj).show(this.mapViewActivity.getSupportFragmentManager());
                } else {
                    this.editListener.onAcceptEdit(mapObj);
                }

                // Accept consumes the touch whether or not the placement went through.
                accepted = true;

            }
        }

        return accepted;
    }

    /**
     * Sets the controller, activity and edit listener used when handling touches.
     */
    public void init(MapViewController controller, MapViewActivity mapViewActivity, PlayerAreaEditListener listener) {
        this.editListener = listener;
        this.controller = controller;
        this.mapViewActivity = mapViewActivity;
    }

    /**
     * Returns true if the point is on the accept button.
     */
    private boolean isAcceptAt(float x, float y) {
        // Returns false before onAdded has created the sprite. The same guard is in the two hit
        // tests below.
        return acceptSprite != null ? acceptSprite.getBounds().contains(x, y) : false;
    }

    /**
     * Returns true if all necessary items are initialized.
     */
    private boolean isInitialized() {
        // All three references from init must be non-null.
        boolean requirementsMet = true;

        if (this.mapViewActivity == null) {
            requirementsMet = false;
        } else if (this.editListener == null) {
            requirementsMet = false;
        } else if (this.controller == null) {
            requirementsMet = false;
        }

        return requirementsMet;
    }

    /**
     * Returns true if the point is on the reject button.
     */
    private boolean isRejectAt(float x, float y) {
        return rejectButton != null ? rejectButton.getBounds().contains(x, y) : false;
    }

    /**
     * Returns true if the point is on the rotate button.
     */
    private boolean isRotateAt(float x, float y) {
        return rotateSprite != null ? rotateSprite.getBounds().contains(x, y) : false;
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);

        // Add the sprites to the group.
        Sprite background = new Sprite();
        // Textures come from the scene's texture manager, so this must follow super.onAdded, which
        // gives the group its scene.
        DrawableTexture texture = getScene().getTextureManager().createDrawableTexture(R.drawable.bottom, null);
        background.setTexture(texture);
        background.setAutoUpdateBounds(true);

        rejectButton = new RejectButton();
        DrawableTexture reject = getScene().getTextureManager().createDrawableTexture(R.drawable.self_edit_cancel, null);
        rejectButton.setTexture(reject);
        rejectButton.setAutoUpdateBounds(true);

        rotateSprite = new Sprite();
        DrawableTexture rotate = getScene().getTextureManager().createDrawableTexture(R.drawable.self_edit_rotate, null);
        rotateSprite.setTexture(rotate);
        rotateSprite.setAutoUpdateBounds(true);

        acceptSprite = new Sprite();
        DrawableTexture accept = getScene().getTextureManager().createDrawableTexture(R.drawable.self_edit_accept, null);
        acceptSprite.setTexture(accept);
        acceptSprite.setAutoUpdateBounds(true);

        // Centres the background horizontally on the origin and places it 40 units along y.
        background.setPosition(-texture.getSize().x / 2, 40);
        addChild(background);

        // Puts the buttons 18 units before the background's middle, plus the same 40 offset. For a
        // background 100 high: 50 - 18 + 40 = 72.
        int y = (int) (texture.getSize().y / 2 - 18) + 40;

        // All x positions are based on the rotate texture width w: reject at -1.5w - 20, rotate at
        // -w/2 - 2, accept at w/2 + 16. For w = 60 that gives -110, -32 and 46.
        rejectButton.setPosition(-rotate.getSize().x - rotate.getSize().x / 2 - 20, y);
        addChild(rejectButton);
        rotateSprite.setPosition(-rotate.getSize().x / 2 - 2, y);
        addChild(rotateSprite);
        acceptSprite.setPosition(rotate.getSize().x / 2 + 16, y);
        addChild(acceptSprite);
    }
}
