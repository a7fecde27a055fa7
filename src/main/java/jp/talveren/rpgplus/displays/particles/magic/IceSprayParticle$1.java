package jp.talveren.rpgplus.displays.particles.magic;

/**
 * Removes a particle that has faded out.
 */
class IceSprayParticle$1 implements Runnable {

    final IceSprayParticle particle;

    IceSprayParticle$1(IceSprayParticle particle) {
        this.particle = particle;
    }

    @Override
    public void run() {
        particle.finish();
    }
}
