/*
 * Turns accelerometer readings into shake events. It compares each reading's magnitude with the
 * previous one, folds the change into a decaying acceleration value kept on the Accelerometer, and
 * calls every registered ShakeListener while that value exceeds 3.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import jp.talveren.rpgplus.services.Accelerometer;
import jp.talveren.rpgplus.services.Accelerometer.AccessMarker;
import jp.talveren.rpgplus.services.ShakeListener;

public class ShakeDetector implements SensorEventListener {

    final Accelerometer accelerometer;

    private ShakeDetector(Accelerometer accelerometer) {
        this.accelerometer = accelerometer;
    }

    public ShakeDetector(Accelerometer accelerometer, AccessMarker accessMarker) {
        this(accelerometer);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float xAxisValue = event.values[0];
        float yAxisValue = event.values[1];
        float zAxisValue = event.values[2];

        // The current magnitude becomes the previous one before the new one is stored, so the
        // delta is the change between two consecutive readings.
        Accelerometer.setPreviousMagnitude(accelerometer, Accelerometer.getCurrentMagnitude(accelerometer));
        Accelerometer.setCurrentMagnitude(accelerometer, (float) Math.sqrt(xAxisValue * xAxisValue + yAxisValue * yAxisValue + zAxisValue * zAxisValue));
        float delta = Accelerometer.getCurrentMagnitude(accelerometer) - Accelerometer.getPreviousMagnitude(accelerometer);
        // Earlier changes fade by a factor of 0.9 per reading. Example, starting from 0 at rest at
        // 9.8: a jump to 14 gives 4.2, which fires. Holding at 14 decays the value to 3.78, 3.40
        // and 3.06, which still fire, then to 2.76, which stops.
        Accelerometer.setLastAcceleration(accelerometer, Accelerometer.getLastAcceleration(accelerometer) * 0.9f + delta);

        if (Accelerometer.getLastAcceleration(accelerometer) > 3) {
            if (Accelerometer.getListeners(accelerometer).isEmpty()) {
                return;
            }

            for (ShakeListener listener : Accelerometer.getListeners(accelerometer)) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
