package tw.com.pelvanex.android.player;

import android.text.Html;

/**
 * Renders the channel info HTML into the title line (the subtitle under the video). Html.fromHtml keeps only basic tags.
 */
class HtmlTextRunnable implements Runnable {

    final PlayerActivity activity;
    private final String html;

    HtmlTextRunnable(PlayerActivity activity, String html) {
        this.activity = activity;
        this.html = html;
    }

    @Override
    public void run() {
        activity.playerTitle.setText(Html.fromHtml(html));
    }
}
