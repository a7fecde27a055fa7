package jp.talveren.rpgplus.displays.loot;

import com.funzio.pure2D.animators.Animator;

import jp.talveren.rpgplus.RPGPlusApplication;

class MapLoot$2 implements Animator.AnimatorListener
{
    final MapLoot loot;

    MapLoot$2(final MapLoot loot) {
        this.loot = loot;
    }

    /**
     * Fires when the toss trajectory finishes, so the tutorial can react to the loot landing.
     */
    @Override
    public void onAnimationEnd(final Animator animator) {
        RPGPlusApplication.controller().getTutorial().onLootDrop(this.loot);
    }

    @Override
    public void onAnimationUpdate(final Animator animator, final float value) {
    }
}
