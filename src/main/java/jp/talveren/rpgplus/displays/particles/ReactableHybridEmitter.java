/*
 * Hybrid emitter that counts its updates in the public frame field and tells an optional listener
 * when that count is 5.
 */
package jp.talveren.rpgplus.displays.particles;

import com.funzio.pure2D.particles.HybridEmitter;

/**
 * Responds to animation via Listener events
 */
public class ReactableHybridEmitter extends HybridEmitter {

    public interface Listener {
        void onFrameFive(String effectName);
    }

    private ReactableHybridEmitter.Listener listener;

    public int frame = 0;

    public void setAnimationListener(ReactableHybridEmitter.Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean update(int deltaTime) {
        boolean updated = super.update(deltaTime);

        if (listener != null) {
            switch (frame) {
                case 5:
                    listener.onFrameFive("Particle_Effect");
                    break;
            }
        }
        // Subclasses that also increment frame make it advance faster, which changes which update
        // fires the fifth-frame callback.
        frame++;

        return updated;
    }
}
