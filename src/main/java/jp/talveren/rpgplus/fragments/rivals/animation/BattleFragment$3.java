package jp.talveren.rpgplus.fragments.rivals.animation;

class BattleFragment$3 implements Runnable {

    final BattleFragment fragment;

    BattleFragment$3(BattleFragment battlefragment) {
        this.fragment = battlefragment;
    }

    @Override
    public void run() {
        // Releases the whole scene; battleStage must still be set when this runs.
        fragment.battleStage.mScene.dispose();
    }
}
