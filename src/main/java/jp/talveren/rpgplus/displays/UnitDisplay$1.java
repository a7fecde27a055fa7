package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.Animator.AnimatorListener;

/**
 * Hides the unit when its fade-out ends.
 */
class UnitDisplay$1 implements Animator.AnimatorListener
{
    final UnitDisplay mDisplay;

    UnitDisplay$1( UnitDisplay display )
    {
        mDisplay = display;
    }

    @Override
    public void onAnimationEnd( Animator animation )
    {
        // The unit is only hidden here, not detached.
        mDisplay.setVisible( false );
    }

    @Override
    public void onAnimationUpdate( Animator animation, float value )
    {
        // Not used in this case
    }
}
