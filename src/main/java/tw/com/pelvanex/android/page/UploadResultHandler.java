/*
 * Handles the four upload outcome codes from UploadImageTask on the handler's thread. Codes 0 and
 * 1 are the profile and background successes, and 2 and 3 are the matching failures; each is shown
 * as a short toast. Other codes are ignored.
 */
package tw.com.pelvanex.android.page;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tw.com.pelvanex.android.R;

class UploadResultHandler extends Handler
{
    final MyPageActivity activity;

    UploadResultHandler(MyPageActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Content is refreshed only after a success. Every case clears imageChanged and
            // deletes the temp image.
            case 0:
                // The context variable declared in this case is in scope in the later cases but
                // unassigned there, so each case assigns it before use.
                Context context = activity.getApplicationContext();
                Toast.makeText(context, R.string.toast_profile_image_upload_complete, Toast.LENGTH_SHORT).show();
                activity.imageChanged = false;
                activity.refreshContent();
                activity.deleteTempImage();
                break;
            case 1:
                context = activity.getApplicationContext();
                Toast.makeText(context, R.string.toast_background_image_upload_complete, Toast.LENGTH_SHORT).show();
                activity.imageChanged = false;
                activity.refreshContent();
                activity.deleteTempImage();
                break;
            case 2:
                context = activity.getApplicationContext();
                Toast.makeText(context, R.string.toast_profile_image_upload_failed, Toast.LENGTH_SHORT).show();
                activity.imageChanged = false;
                activity.deleteTempImage();
                break;
            case 3:
                context = activity.getApplicationContext();
                Toast.makeText(context, R.string.toast_background_image_upload_failed, Toast.LENGTH_SHORT).show();
                activity.imageChanged = false;
                activity.deleteTempImage();
                break;
        }
    }
}
