package com.pelvanex.studio;

import android.hardware.Camera;

/**
 * handleLongPress passes this to Camera.autoFocus so that a focus cycle can run.
 */
class AutoFocusListener implements Camera.AutoFocusCallback
{
    final Broadcaster controller;

    AutoFocusListener(Broadcaster controller)
    {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
        // The focus result is not used.
    }
}
