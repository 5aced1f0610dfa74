package com.pelvanex.studio;

import android.hardware.Camera;

class PreviewFrameListener implements Camera.PreviewCallback
{
    final Broadcaster controller;

    PreviewFrameListener(Broadcaster controller)
    {
        this.controller = controller;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        // When an overlay is enabled and available, the overlay frame replaces the camera data.
        // getYuvFrame is called a second time for the frame actually sent.
        if (this.controller.listener.isRadioModeOn() && this.controller.listener.getYuvFrame() != null)
        {
            this.controller.recorder.encodeOverlayFrame(this.controller.studio,
                    this.controller.listener.getYuvFrame(), camera);
        }
        else
        {
            this.controller.recorder.encodeCameraFrame(this.controller.studio, data, camera);
        }

    }
}
