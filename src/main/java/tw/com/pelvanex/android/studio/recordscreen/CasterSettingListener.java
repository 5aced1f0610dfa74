/*
 * An orientation callback that holds the caster activity but has an empty onOrientationChanged, so
 * every orientation value it receives is ignored.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.studio.recordscreen.popup.OrientationSensor;

class CasterSettingListener implements OrientationSensor.OrientationCallback {
    final ScreenRecordCasterUIActivity activity;

    CasterSettingListener(ScreenRecordCasterUIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {}
}
