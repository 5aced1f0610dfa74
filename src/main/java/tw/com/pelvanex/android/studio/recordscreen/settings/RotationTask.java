/*
 * Runs once per queued rotation: it applies the orientation current at run time, then clears
 * rotationPending so the next change can queue another run.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

class RotationTask
    implements Runnable {
    final CameraPreview preview;

    RotationTask(CameraPreview camerapreview) {
        preview = camerapreview;
    }

    @Override
    public void run() {
        preview.changeRotation(preview.lastOrientation);
        preview.rotationPending = false;
    }
}
