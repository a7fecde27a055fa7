/*
 * Holds animations in the order added: callers peek at the newest and trim everything up to a
 * given one.
 */
package jp.talveren.rpgplus.displays.animation;

import java.util.ArrayList;

import jp.talveren.rpgplus.displays.lwf.Animation;

// Thread-safe list of queued animations; the most recently added one is the next to play.
public class AnimationBuffer
{
    private final ArrayList<Animation> mAnimations = new ArrayList<Animation>();

    public void add( Animation animation )
    {
        synchronized( mAnimations )
        {
            mAnimations.add( animation );
        }
    }

    /**
     * Drops entries from the front through lastAnimation: [A, B, C] with B leaves [C].
     * lastAnimation must be present, or removal runs until the list is empty and get(0) throws
     * IndexOutOfBoundsException.
     */
    public void clearUnneededAnimations( final Animation lastAnimation )
    {
        synchronized( mAnimations )
        {
            while( !mAnimations.get( 0 ).equals( lastAnimation ) )
            {
                mAnimations.remove( 0 );
            }
            if( mAnimations.get( 0 ).equals( lastAnimation ) )
            {
                mAnimations.remove( 0 );
            }
        }
    }

    public Animation getNextAnimation()
    {
        synchronized( mAnimations )
        {
            if( !mAnimations.isEmpty() )
            {
                // Only peeks; the animation stays in the list.
                return mAnimations.get( mAnimations.size() - 1 );
            }
            return null;
        }
    }
}
