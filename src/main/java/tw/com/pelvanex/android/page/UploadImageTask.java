/*
 * Sends the bitmap through the API call that isProfile selects and maps the integer result onto
 * the four message codes that UploadResultHandler handles. An ApiException shows dialog 0 instead.
 */
package tw.com.pelvanex.android.page;

import android.graphics.Bitmap;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Uploads a bitmap as the profile or the background image and reports the outcome to uploadResultHandler.
 */
class UploadImageTask implements Runnable
{
    final MyPageActivity activity;
    private final boolean isProfile;
    private final Bitmap image;

    UploadImageTask(MyPageActivity activity, boolean isProfile, Bitmap image)
    {
        this.activity = activity;
        this.isProfile = isProfile;
        this.image = image;
    }

    public void run() {
        try {
            if (isProfile) {
                int result = ApiManager.uploadProfileImage(activity.getApplicationContext(), image);
                // Only a result of exactly 1 counts as success: a profile success sends 0, and any
                // other result sends 2.
                if (result == 1) {
                    activity.uploadResultHandler.sendEmptyMessage(0);
                }
                else
                    activity.uploadResultHandler.sendEmptyMessage(2);
            }
            else
            {
                int result = ApiManager.uploadBackgroundImage(activity.getApplicationContext(), image);
                // Background codes are 1 for success and 3 for any other result, so a background
                // upload that returns 0 sends 3.
                if (result == 1) {
                    activity.uploadResultHandler.sendEmptyMessage(1);
                }
                else
                    activity.uploadResultHandler.sendEmptyMessage(3);
            }
        }
        catch (ApiException e)
        {
            // An exception sends no uploadResultHandler message, so imageChanged stays set.
            activity.showMessageDialog(0, e.getMessage());
        }
    }
}
