package jp.talveren.rpgplus.fragments.rivals.animation;

class BattleFragment$2 implements Runnable {

    final BattleFragment fragment;

    BattleFragment$2(BattleFragment battlefragment) {
        this.fragment = battlefragment;
    }

    @Override
    public void run() {
        // Frees the animation; skipped if battleStage is already gone when this runs.
        BattleStage stage = fragment.battleStage;
        if (stage != null) {
            stage.mScene.disposeLWF();
        }
    }
}
