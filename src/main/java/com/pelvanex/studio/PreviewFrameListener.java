package com.pelvanex.studio;

import android.hardware.Camera;

class PreviewFrameListener implements Camera.PreviewCallback
{
    final PreviewController controller;

    PreviewFrameListener(PreviewController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // When an overlay is enabled and available, the overlay frame replaces the camera data.
        // getOverlayFrame is called a second time for the frame actually sent.
        if (this.controller.listener.isOverlayEnabled() && this.controller.listener.getOverlayFrame() != null)
        {
            this.controller.recorder.stopCameraPreview(this.controller.studio,
                    this.controller.listener.getOverlayFrame(), camera);
        }
        else
        {
            this.controller.recorder.startCameraPreview(this.controller.studio, data, camera);
        }

    }
}
