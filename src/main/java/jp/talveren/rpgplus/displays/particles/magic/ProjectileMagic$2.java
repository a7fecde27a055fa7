package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import unnamed.ArcParticle;
import unnamed.FlyingParticle;

class ProjectileMagic$2 implements Runnable {

    final ProjectileMagic magic;

    ProjectileMagic$2(ProjectileMagic projectilemagic) {
        magic = projectilemagic;
    }

    @Override
    public void run() {
        // With no texture loaded yet, this run spawns nothing.
        if (magic.texture != null) {
            // An integer offset in [-5*spread, 5*spread], so spread 2 gives -10..10. spread must
            // be 0 or more, or nextInt throws.
            float xOffset = ProjectileMagic.random.nextInt((magic.spread * 10) + 1)
                    - magic.spread * 5;
            float yOffset = ProjectileMagic.random.nextInt((magic.spread * 10) + 1)
                    - magic.spread * 5;

            PointF offset = new PointF(xOffset, yOffset);

            // The same offset shifts both ends, so the path moves without changing direction or
            // length.
            float startX = magic.startPosition.x + offset.x;
            float startY = magic.startPosition.y + offset.y;

            PointF start = new PointF(startX, startY);

            float endX = magic.endPosition.x + offset.x;
            float endY = magic.endPosition.y + offset.y;

            PointF end = new PointF(endX, endY);

            // visualType must not be null. Any type other than ARC flies straight.
            if (magic.visualType.equals(ProjectileMagic.VISUAL_TYPE.ARC)) {
                ArcParticle p = new ArcParticle(magic.texture,
                        start, end, magic.scale);
                magic.addParticle(p);

                return;
            }
            FlyingParticle p = new FlyingParticle(magic.texture,
                    start, end, magic.scale);
            magic.addParticle(p);
        }
    }
}
