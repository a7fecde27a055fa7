/*
 * A stage view that owns one BattleScene, created in the attribute constructor, set as its scene
 * and rendered continuously. The fragment drives it through startBattle, pause and unPause, which
 * forward to the scene and switch every player and rival unit display off or on.
 */
package jp.talveren.rpgplus.fragments.rivals.animation;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import jp.talveren.rpgplus.RPGPlusStage;
import jp.talveren.rpgplus.data.json.BattleComponent;
import jp.talveren.rpgplus.displays.UnitDisplay;

public class BattleStage extends RPGPlusStage {

    public BattleScene mScene;

    /**
     * This constructor never creates a scene, so mScene stays null; the fragment checks mScene
     * before using it.
     */
    public BattleStage(Context context) {
        super(context, null);
    }

    public BattleStage(Context context, AttributeSet attr) {
        super(context, attr);

        mScene = new BattleScene();
        setScene(mScene);
        mScene.setRenderContinueously(true);
    }

    void startBattle(List<BattleComponent> list, boolean powerAttack) {
        mScene.beginBattle(list, powerAttack);
    }

    /**
     * Pauses the scene first, then marks each player and rival unit display as not alive. unPause
     * reverses the steps and resumes the scene last.
     */
    public void pause() {
        mScene.pause();

        for (UnitDisplay o : mScene.mPlayerUnitObjects) {
            o.setAlive(false);
        }

        for (UnitDisplay o : mScene.mRivalUnitObjects) {
            o.setAlive(false);
        }
    }

    public void setOnAnimationFinishedListener(BattleScene.BattleAnimationListener listener) {
        mScene.setOnAnimationFinishedListener(listener);
    }

    public void unPause() {
        for (UnitDisplay o : mScene.mPlayerUnitObjects) {
            o.setAlive(true);
        }

        for (UnitDisplay o : mScene.mRivalUnitObjects) {
            o.setAlive(true);
        }

        mScene.resume();
    }

}
