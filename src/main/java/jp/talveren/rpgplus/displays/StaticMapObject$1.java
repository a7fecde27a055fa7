package jp.talveren.rpgplus.displays;

/**
 * Replaces the object's quad with a freshly built one.
 */
class StaticMapObject$1 implements Runnable
{
    final StaticMapObject mObject;

    StaticMapObject$1( StaticMapObject object )
    {
        mObject = object;
    }

    @Override
    public void run()
    {
        // The old child index is kept so the new quad keeps the same draw order.
        int index = mObject.mChildren.indexOf( mObject.mQuad );
        mObject.mQuad.removeFromParent();
        mObject.mQuad = mObject.createQuad();
        mObject.mQuad.setAutoUpdateBounds( true );
        mObject.addChild( mObject.mQuad, index );
    }
}
