/*
 * Fetches the image at info.thumbnailUrl on whichever thread runs the task, writes a PNG copy, and
 * only then hands the bitmap to activity.handler. The caught failures are only logged, and the
 * user is not told.
 */
package tw.com.pelvanex.android.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.UserInfo;

/**
 * Downloads the user's profile image, stores it privately as myprofile.png, and posts the bitmap
 * to the page handler as message 4.
 */
class DownloadProfileImageTask implements Runnable
{
    /**
     * Logs under the MyPageActivity tag, the activity this task serves.
     */
    private final String logTag = "MyPageActivity";
    final MyPageActivity activity;
    private final UserInfo info;

    DownloadProfileImageTask(MyPageActivity activity, UserInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    public void run() {
        FileOutputStream fos = null;
        try {
            // decodeStream returns null on undecodable data, so nothing is written or posted
            // in that case.
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(info.thumbnailUrl)
                    .openStream());
            if (bitmap == null) {
                Logger.fatal(logTag, "thumbnail image load failed.");
                return;
            }

            // MODE_PRIVATE replaces any earlier myprofile.png in the app's files directory.
            fos = this.activity.openFileOutput("myprofile.png", Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Sent only after the PNG write has returned.
            Message message = activity.handler.obtainMessage(BasePageActivity.MSG_THUMBNAIL, bitmap);
            activity.handler.sendMessage(message);
        } catch (MalformedURLException e) {
            Logger.fatal(logTag, "thumbnail image load failed.", e);
        } catch (FileNotFoundException e) {
            Logger.fatal(logTag, "profile image load failed.", e);
        } catch (IOException e) {
            Logger.fatal(logTag, "thumbnail image load failed.", e);
        } finally {
            // fos is null when the decode failed or the URL could not be opened, so only a file
            // that was opened gets closed.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.fatal(logTag, "profile image load failed.");
                }
        }
    }
}
