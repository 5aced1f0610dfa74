package tw.com.pelvanex.android.studio.recordscreen.settings;

/**
 * Applies the last seen orientation after the delay set in DeviceOrientationListener.
 */
class PreviewRetryTask
    implements Runnable {
    final CameraPreview preview;

    PreviewRetryTask(CameraPreview camerapreview) {
        preview = camerapreview;
    }

    @Override
    public void run() {
        preview.changeRotation(preview.lastOrientation);
        // Reset so the next orientation change can schedule another run.
        preview.rotationPending = false;
    }
}
