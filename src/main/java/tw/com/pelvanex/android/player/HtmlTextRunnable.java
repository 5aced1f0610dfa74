package tw.com.pelvanex.android.player;

import android.text.Html;

/**
 * Renders the HTML string into the subtitle text. Html.fromHtml keeps only basic tags.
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
        // The target here is subtitleText, not the subtitleView that ClearSubtitleRunnable clears.
        activity.subtitleText.setText(Html.fromHtml(html));
    }
}
