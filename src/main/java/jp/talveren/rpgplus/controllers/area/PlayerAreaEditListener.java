/*
 * Callbacks for the outcome of an edit, each handed the edited PlayerMapObject.
 */
package jp.talveren.rpgplus.controllers.area;

import jp.talveren.rpgplus.displays.PlayerMapObject;

/**
 * Told when the player accepts or rejects a building or prop being placed or moved in the hood.
 */
public interface PlayerAreaEditListener {
    void onAcceptEdit(PlayerMapObject object);

    void onRejectEdit(PlayerMapObject object);
}
