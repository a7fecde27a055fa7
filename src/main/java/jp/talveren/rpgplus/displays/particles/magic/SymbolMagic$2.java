package jp.talveren.rpgplus.displays.particles.magic;

import android.graphics.PointF;

import unnamed.GrowingParticle;

class SymbolMagic$2 implements Runnable {

	final SymbolMagic magic;

	SymbolMagic$2(SymbolMagic symbolmagic) {
		magic = symbolmagic;
	}

	@Override
	public void run() {
		if (magic.texture != null) {

			for (PointF target : magic.targetPositions) {

				GrowingParticle p = new GrowingParticle(
						magic.texture,
						magic.mPosition,
						magic.scale);

				// One particle per target, offset 80 on y. All particles are given the emitter's
				// own mPosition object.
				p.setPosition(target.x, target.y + 80);
				magic.addParticle(p);

			}

		}

	}
}
