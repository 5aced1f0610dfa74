/*
 * Fetches the image at uri on whatever thread runs it, decodes it, and posts the bitmap to the UI
 * thread for the owner's profile icon. Failures are logged and leave the icon unchanged.
 */
package tw.com.pelvanex.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import kr.co.elnerix.core.util.Logger;

/**
 * Downloads the profile image off the UI thread and shows it in the side menu's account area.
 */
class ProfileImageDownloader implements Runnable {

    final BaseActivity owner;
    private final String uri;

    ProfileImageDownloader(BaseActivity owner, String uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            in = new URL(uri).openStream();
            // decodeStream returns null for data it cannot decode, and in that case nothing is
            // posted.
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // Views may only be changed on the UI thread, so the bitmap is handed over here.
                owner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.profileIcon.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (IOException e) {
            Logger.fatal("ProfileImageDownloader", "profile image load failed.", e);
        } finally {
            // in stays null if opening fails, so only a stream that was actually opened gets
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.fatal("ProfileImageDownloader", "", e);
                }
            }
        }
    }
}
