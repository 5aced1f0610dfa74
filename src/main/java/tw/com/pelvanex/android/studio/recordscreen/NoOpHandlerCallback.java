/*
 * Handler callback for the camera-select screen that handles no message: every what value returns
 * false, so the Handler's own handleMessage still receives each message.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.os.Handler;
import android.os.Message;

    class NoOpHandlerCallback implements Handler.Callback
    {
        final RecordScreenSelectCameraActivity activity;

        NoOpHandlerCallback(RecordScreenSelectCameraActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public boolean handleMessage(Message message) {
            switch(message.what) {
                default: {
                    return false;
                }
            }
        }
    }
