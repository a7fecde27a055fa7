package jp.talveren.rpgplus.fragments.rivals.animation;

class BattleFragment$3 implements Runnable {

    final BattleFragment fragment;

    BattleFragment$3(BattleFragment battlefragment) {
        this.fragment = battlefragment;
    }

    @Override
    public void run() {
        // Releases the whole scene; skipped if battleStage is already gone when this runs.
        BattleStage stage = fragment.battleStage;
        if (stage != null) {
            stage.mScene.dispose();
        }
    }
}
