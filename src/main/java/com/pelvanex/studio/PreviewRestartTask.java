/*
 * Worker for switchCamera: it releases the open camera, waits half a second, opens the camera for
 * the new facing, then messages the handler and clears busy.
 */
package com.pelvanex.studio;

import android.os.Handler;

class PreviewRestartTask implements Runnable
{
    final private Broadcaster controller;

    private final Handler handler;

    PreviewRestartTask(Broadcaster controller, Handler handler)
    {
        this.controller = controller;

        this.handler = handler;
    }

    @Override public void run()
    {
        this.controller.releaseCamera();

        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException ex)
        {
        }

        // An interrupt during the wait is swallowed and the restart goes ahead at once; the camera
        // is opened on this worker thread.
        this.controller.startCameraPreview();
        handler.sendEmptyMessage(0);

        this.controller.busy = false;
    }
}
