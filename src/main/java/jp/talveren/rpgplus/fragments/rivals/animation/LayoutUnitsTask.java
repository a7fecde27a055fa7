/*
 * Creates the unit displays for the player team, then the rival team, by calling layoutUnits on
 * each list.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

class LayoutUnitsTask implements Runnable {

    private final BattleScene scene;

    LayoutUnitsTask(BattleScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.layoutUnits(BattleScene.getPlayerUnits(scene));
        scene.layoutUnits(BattleScene.getRivalUnits(scene));
    }
}
