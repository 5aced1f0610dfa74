/*
 * Downloads the background image from the player's URL, decodes it into a drawable, then posts the
 * apply task to the UI handler.
 */
package tw.com.pelvanex.android.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 设置背景图线程
 */
class BackgroundImageLoader implements Runnable {
    final VodArchivePlayer player;

    BackgroundImageLoader(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // A malformed URL, a failed read or an image BitmapFactory cannot decode (it returns null)
        // each leave backgroundDrawable untouched and post nothing.
        try {
            URL u = new URL(player.backgroundImageUrl);
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(u.openStream());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                player.backgroundDrawable = new BitmapDrawable(bitmap);
                // The drawable is stored before posting so the apply task, running later on the
                // handler's thread, finds it already set.
                player.uiHandler.post(player.applyBackgroundRunnable);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
