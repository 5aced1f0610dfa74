package com.pelvanex.studio;

import android.hardware.Camera;

/**
 * requestAutoFocus passes this to Camera.autoFocus so that a focus cycle can run.
 */
class AutoFocusListener implements Camera.AutoFocusCallback
{
    final PreviewController controller;

    AutoFocusListener(PreviewController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera)
    {
        // The focus result is not used.
    }
}
