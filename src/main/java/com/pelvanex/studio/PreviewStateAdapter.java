/*
 * Connects recorder surface events to the Broadcaster's camera handling and exposes its muted
 * flag, so the recorder's lifecycle drives camera open, resize and release.
 */
package com.pelvanex.studio;

import android.hardware.Camera;

import kr.co.elnerix.core.util.Logger;

class PreviewStateAdapter implements BroadcastController.SurfaceStateListener
{
    final Broadcaster controller;

    PreviewStateAdapter(Broadcaster controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStart()
    {
        Logger.debug("ABC", "============ onPreviewPrepared ============");
        // Sizes are queried first so width and height hold a supported preview size before the
        // camera opens with them.
        this.controller.queryPreviewSizes();
        this.controller.startCameraPreview();
    }

    @Override
    public void onStop()
    {
        Logger.debug("ABC", "============ onReleaseCameraPreview ============");
        this.controller.releaseCamera();
    }

    @Override
    public void onSurfaceChanged()
    {
        // Restarts the preview with the Broadcaster's current width and height, which applies a
        // size set by changeQuality; ignored when no camera is open.
        if (this.controller.camera != null)
        {
            this.controller.camera.stopPreview();
            Camera.Parameters params = this.controller.camera.getParameters();
            params.setPreviewSize(this.controller.width, this.controller.height);
            this.controller.camera.setParameters(params);
            this.controller.camera.startPreview();
        }
    }

    @Override
    public void onStatus(int errorCode)
    {
        // Recorder status codes, such as UNSUPPORTED_CPU, reach the app as onNdkNotify.
        this.controller.listener.onNdkNotify(errorCode);
    }

    @Override
    public boolean isMuted() {
        return this.controller.muted;
    }
}
