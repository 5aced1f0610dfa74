/*
 * Background job for UserPageActivity that fetches info.thumbnailUrl and hands the decoded bitmap
 * to activity.handler; URL and I/O failures are only logged.
 */
package tw.com.pelvanex.android.page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.c.UserInfo;

/**
 * Downloads a user's thumbnail and posts it to the page handler as message 4 without caching it.
 */
class DownloadThumbnailTask implements Runnable
{
    private final String logTag = "UserPageActivity";
    final UserPageActivity activity;
    private final UserInfo info;

    DownloadThumbnailTask(UserPageActivity activity, UserInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    public void run()
    {
        try {
            // decodeStream returns null for data it cannot decode, and that null is sent as the
            // message object without a check.
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(info.thumbnailUrl).openStream());

            Message message = activity.handler.obtainMessage(BasePageActivity.MSG_THUMBNAIL, bitmap);
            activity.handler.sendMessage(message);
        } catch (MalformedURLException e) {
            Logger.fatal(logTag, "thumbnail image load failed.", e);
        } catch (IOException e) {
            Logger.fatal(logTag, "thumbnail image load failed.", e);
        }
    }
}
