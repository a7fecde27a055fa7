package jp.talveren.rpgplus.fragments.rivals.animation;

class BattleFragment$2 implements Runnable {

    final BattleFragment fragment;

    BattleFragment$2(BattleFragment battlefragment) {
        this.fragment = battlefragment;
    }

    @Override
    public void run() {
        // Frees the animation; battleStage must still be non-null when this runs.
        fragment.battleStage.mScene.disposeLWF();
    }
}
