/*
 * Handler that dismisses the progress dialog from switchCamera once PreviewRestartTask posts its
 * message. Any message triggers it, and a null or hidden dialog is skipped.
 */
package com.pelvanex.studio;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler
{
    final Broadcaster controller;

    private final ProgressDialog dialog;

    DismissHandler(Broadcaster controller, ProgressDialog dialog)
    {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (this.dialog != null)
        {
            if (this.dialog.isShowing())
                this.dialog.dismiss();
        }
    }
}
