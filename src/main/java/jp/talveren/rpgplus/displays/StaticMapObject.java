/*
 * Draws a map object as one textured quad and decides whether a touch point hits it. onAdded
 * builds the quad from the subclass's image path and offsets and adds it as the first child.
 * updateImage later swaps in a fresh quad through the scene's event queue, at the same child
 * index. contains uses the quad's bounds once a texture is loaded, and before that an area worked
 * out from the isometric width and length. The offset helpers look up or parse pixel offsets per
 * asset, falling back to (0, 0).
 */
package jp.talveren.rpgplus.displays;

import android.graphics.PointF;

import com.funzio.pure2D.containers.Container;

import java.util.regex.Pattern;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.utils.IsoMath;

public abstract class StaticMapObject extends MapObject
{
    public TexturedQuad  mQuad;
    public String mIsoDirection;

    public StaticMapObject()
    {}

    @Override
    public boolean contains( float x, float y )
    {
        // With no texture yet, hits are tested against the object's projected footprint instead of
        // image bounds.
        if( mQuad == null || mQuad.getTexture() == null )
        {
            float basePositionX = getPosition().x;
            float basePositionY = getPosition().y;
            PointF originCameraCoords = IsoMath.projectFromGridToCamera( 0, 0, 0 );
            PointF xCameraCoords = IsoMath.projectFromGridToCamera( getIsoWidth(), 0, 0 );
            PointF yCameraCoords = IsoMath.projectFromGridToCamera( 0, getIsoLength(), 0 );
            PointF xyCameraCoords = IsoMath.projectFromGridToCamera( getIsoWidth(), getIsoLength(), 0 );
            // A hit is either the parent test or a box around the position: x lies between the
            // x-offsets of the width corner and the length corner, and y lies between the far
            // corner's y-offset and the origin's.
            if( super.contains( x, y ) || x > basePositionX - xCameraCoords.x && x < basePositionX - yCameraCoords.x && y > basePositionY - xyCameraCoords.y && y < basePositionY + originCameraCoords.y )
            {
                return true;
            }
            return false;
        }
        else
        {
            // Use a bounding box for selection.
            mQuad.updateBounds();
            boolean hit = super.contains( x, y );
            if( hit || mQuad.getBounds().contains( x, y ) )
            {
                return true;
            }
        }
        return false;
    }

    protected TexturedQuad createQuad()
    {
        return new TexturedQuad( getImagePath(), getOffsets() );
    }

    /**
     * Picks the water or land offset table by the flag; an asset missing from it yields a new (0,
     * 0) point rather than null.
     */
    protected PointF getConstructionOffsetCoords( boolean water, String asset )
    {
        // Each asset has a file name and x/y position to display the building
        // image at.
        PointF offsets;

        if( water )
        {
            offsets = RPGPlusApplication.gameModel().mWaterConstructionOffsets.get( asset );
        }
        else
        {
            offsets = RPGPlusApplication.gameModel().mConstructionOffsets.get( asset );
        }
        if( offsets == null )
        {
            offsets = new PointF( 0, 0 );
        }

        return offsets;
    }

    protected PointF getDestroyedOffsetCoords( String asset )
    {
        PointF offsets = RPGPlusApplication.gameModel().mDestroyedOffsets.get( asset );
        if( offsets == null )
        {
            offsets = new PointF( 0, 0 );
        }
        return offsets;
    }

    /**
     * The string holds repeating triples "path,x,y". For "a.png,10,20,b.png,5,6" and imagePath
     * "b.png" the result is (5, 6); no match or fewer than three fields gives (0, 0), and a
     * non-numeric x or y throws NumberFormatException.
     */
    protected PointF getOffsetCoords( String string, String imagePath )
    {
        // Each asset has a file name and x/y position to display the building
        // image at.
        String delims = ",";
        String[] coords = Pattern.compile( delims ).split( string );

        float x = 0;
        float y = 0;
        if( coords.length > 2 )
        {
            // Stepping by 3 keeps i on a path field; the bound makes i + 2 always a valid index.
            for( int i = 0; i < coords.length - 2; i += 3 )
            {
                // Make sure we're looking at the right image
                if( coords[i].equals( imagePath ) )
                {
                    x = Float.valueOf( coords[i + 1] );
                    y = Float.valueOf( coords[i + 2] );
                    break;
                }
            }
        }
        return new PointF( x, y );
    }

    /**
     * Returns null when the object is not in a scene.
     */
    public PointF getTopCenterPixels()
    {
        PointF screenCoords = new PointF();
        if( getScene() != null )
        {
            getScene().globalToScreen( getPosition().x, getPosition().y, screenCoords );
            return screenCoords;
        }
        return null;
    }

    abstract public String getImagePath();

    abstract public int getIsoLength();

    abstract public int getIsoWidth();

    abstract public PointF getOffsets();

    @Override
    public void onAdded( Container container )
    {
        super.onAdded( container );
        // The quad is created only here, so mQuad stays null until the object is added, and
        // contains, setTint and QuadRebuilder depend on that.
        mQuad = createQuad();
        mQuad.setAutoUpdateBounds( true );
        addChild( mQuad, 0 );

    }

    @Override
    public void setTint( boolean tint )
    {
        // The flag is read by TexturedQuad.drawChildren on its next draw.
        if( mQuad != null )
        {
            mQuad.mTint = tint;
        }
    }

    /**
     * Does nothing outside a scene; the rebuild itself is deferred to the scene's event queue.
     */
    public void updateImage()
    {
        if( getScene() != null )
        {
            getScene().queueEvent( new QuadRebuilder( this ) );
        }
    }

    static class QuadRebuilder implements Runnable
    {
        final StaticMapObject mObject;

        QuadRebuilder( StaticMapObject object )
        {
            mObject = object;
        }

        @Override
        public void run()
        {
            // The old index is saved before removal so the new quad keeps the same drawing order;
            // this relies on onAdded having already set mQuad.
            int index = mObject.mChildren.indexOf( mObject.mQuad );
            mObject.mQuad.removeFromParent();
            mObject.mQuad = mObject.createQuad();
            mObject.mQuad.setAutoUpdateBounds( true );
            mObject.addChild( mObject.mQuad, index );
        }
    }
}
