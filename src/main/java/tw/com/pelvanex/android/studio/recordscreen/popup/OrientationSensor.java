/*
 * Listens to the accelerometer and reports an orientation change only when the reading agrees with
 * the activity's current screen orientation. start registers the listener at UI rate and stop
 * unregisters it. Between those calls, each sensor event classifies gravity on the X and Y axes
 * into an ActivityInfo orientation value and compares it with getScreenOrientation of the activity
 * passed as context. The callback fires once per change, tracked in lastOrientation. The context
 * must be a ScreenRecordCasterUIActivity, because each event casts it.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import tw.com.pelvanex.android.studio.recordscreen.ScreenRecordCasterUIActivity;

public class OrientationSensor {
    public final String tag = getClass().getSimpleName();

    private SensorManager sensorManager;
    private SensorEventListener listener;

    private OrientationCallback callback;

    private Context context;

    /**
     * Last orientation reported or given at construction; the callback fires only when a new
     * accepted reading differs from it.
     */
    private int lastOrientation = 0;

    /**
     * lastOrientation seeds the change check, so passing the current orientation suppresses a
     * first callback for that same orientation.
     */
    public OrientationSensor(Context context, int lastOrientation, OrientationCallback callback) {
        this.context = context;
        this.lastOrientation = lastOrientation;
        this.callback = callback;

        listener = new SensorListener();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }

    public void start() {
        sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters this listener from every sensor it was registered for.
     */
    public void stop() {
        sensorManager.unregisterListener(listener);
    }

    /**
     * 현재 화면 방향을 ActivityInfo 의 방향 값으로 반환
     */
    public static int getScreenOrientation(Activity activity) {
        // orientation starts at 0, which is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so every
        // case that assigns nothing returns landscape.
        int rotation = 0;
        int orientation = 0;

        Display display = activity.getWindowManager().getDefaultDisplay();
        // getRotation exists from API level 8; older devices fall back to getOrientation.
        if (Build.VERSION.SDK_INT >= 8) {
            rotation = display.getRotation();
        } else {
            rotation = display.getOrientation();
        }

        int configOrientation = activity.getResources().getConfiguration().orientation;
        // In portrait configuration, rotation 0 or 270 counts as portrait and 90 or 180 as reverse
        // portrait.
        if (configOrientation == Configuration.ORIENTATION_PORTRAIT) {
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    break;
            }
        } else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape configuration, rotation 0 or 90 keeps the landscape default and 180 or
            // 270 gives reverse landscape.
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    break;
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
        } else {
            // Any other configuration value maps 0 to portrait, 180 to reverse portrait, 270 to
            // reverse landscape and 90 to the landscape default.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    break;
            }
        }

        return orientation;
    }

    private class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Starts at 0 (landscape), so readings that match none of the three tests, such as X
            // above 5 or the device lying flat, count as landscape.
            int tempOrientation = 0;
            // Accelerometer values are in m/s^2, and with gravity near 9.8 a threshold of 5 picks
            // the axis pointing down, e.g. X 0.4 and Y 9.6 give portrait, while X -9.5 and Y 1.2
            // give reverse landscape.
            float X = event.values[0];
            float Y = event.values[1];

            // 세로
            if (X < 5 && X > -5 && Y > 5) {
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            // 가로 (역방향)
            else if (X < -5 && Y < 5 && Y > -5) {
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            // 세로 (상하반전)
            else if (X < 5 && X > -5 && Y < -5) {
                tempOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }

            // Throws ClassCastException if context is not a ScreenRecordCasterUIActivity.
            final int activityOrientation = getScreenOrientation((ScreenRecordCasterUIActivity) context);
            // Reports only when sensor and activity agree, and never for reverse portrait; e.g. a
            // device turned to reverse landscape while the activity still shows portrait gives no
            // callback until the activity turns too.
            if (activityOrientation == tempOrientation && activityOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                // lastOrientation changes only on a reported change, so repeated events with the
                // same reading call back once.
                if (lastOrientation != tempOrientation) {
                    callback.onOrientationChanged(tempOrientation);
                    lastOrientation = tempOrientation;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
