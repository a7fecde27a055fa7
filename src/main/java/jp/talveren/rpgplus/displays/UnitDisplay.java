/*
 * Shows a combat unit as an animated body whose action names all come from the unit's name. The
 * constructor derives the names, then builds the body with the idle action, and onAdded attaches
 * that body as a child. Units ignore hit tests and tinting, fade out before hiding, and jump
 * straight to new map locations. A skill can be stored for one later read.
 */
package jp.talveren.rpgplus.displays;

import com.funzio.pure2D.animators.Animator;
import com.funzio.pure2D.animators.Animator.AnimatorListener;
import com.funzio.pure2D.containers.Container;

import jp.talveren.rpgplus.data.databaserow.UnitSkill;
import jp.talveren.rpgplus.displays.lwf.BodyDisplay;
import jp.talveren.rpgplus.displays.lwf.BodyDisplay.AnimationStartedListener;
import jp.talveren.rpgplus.models.area.MapDirection;
import jp.talveren.rpgplus.models.area.MapLocation;

public class UnitDisplay extends PersonDisplay
{
    private static final String TAG = UnitDisplay.class.getSimpleName();
    public String idleAction;
    public String attackAction;
    public String walkAction;
    public String hitAction;
    public String name;
    private UnitSkill mProccingUnitSkill;

    public UnitDisplay( String name )
    {
        this( name, null );
    }

    public UnitDisplay( String name, BodyDisplay.AnimationStartedListener animationStartedListener )
    {
        // Must run before the body is built, because the body is created from idleAction.
        setName( name );
        mAniBody = new BodyDisplay( idleAction, idleAction, MapDirection.EAST, animationStartedListener );
    }

    protected void setName( String name )
    {
        this.name = name;
        // For name "knight" this gives "knight_attack", "knight_hit", "knight_idle" and
        // "knight_walk".
        attackAction = name + "_attack";
        hitAction = name + "_hit";
        idleAction = name + "_idle";
        walkAction = name + "_walk";
    }

    @Override
    public boolean contains( float x, float y )
    {
        // Always false, so touches never select a unit.
        return false;
    }

    @Override
    public void fadeIn()
    {
        fade( FADE_IN, 100, null );
    }

    @Override
    public void fadeOutAndRemove()
    {
        // A visible or alive unit fades over 100 and is hidden by the listener when the fade ends;
        // anything else is hidden at once. Neither path removes it from its parent.
        if( isVisible() || isAlive() )
        {
            fade( FADE_OUT, 100, new HideOnFadeOutListener( this ) );
        }
        else
        {
            setVisible( false );
        }
    }
    
    @Override
    public String getName()
    {
        return name;
    }
    
    @Override
    public int getTypeId()
    {   
        // Units report 0 for both type and unique id.
        return 0;
    }
    
    @Override
    public int getUniqueId()
    {     
        return 0;
    }
    
    @Override
    public void onAdded( Container container )
    {
        super.onAdded( container );
        mAniBody.setAutoUpdateBounds( true );
        addChild( mAniBody );
    }

    @Override
    public void setTint( boolean tint )
    {
        // Units are never tinted.
    }

    @Override
    public void updateCharacter( MapLocation newLocation )
    {
        super.updateCharacter( newLocation );
        // Moves the sprite straight to the new location rather than walking it there.
        teleportSprite();
    }

    public void setProccingUnitSkill( UnitSkill unitSkill )
    {
        mProccingUnitSkill = unitSkill;
    }

    public UnitSkill getProccingUnitSkill()
    {
        // Reading clears the stored skill, so each set is returned once and later calls give null.
        UnitSkill returnSkill = mProccingUnitSkill;
        mProccingUnitSkill = null;
        return returnSkill;
    }

    static class HideOnFadeOutListener implements Animator.AnimatorListener
    {
        final UnitDisplay mDisplay;

        HideOnFadeOutListener( UnitDisplay display )
        {
            mDisplay = display;
        }

        @Override
        public void onAnimationEnd( Animator animation )
        {
            mDisplay.setVisible( false );
        }

        @Override
        public void onAnimationUpdate( Animator animation, float value )
        {
            // Not used in this case
        }
    }
}
