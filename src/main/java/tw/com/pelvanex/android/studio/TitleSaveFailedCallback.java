/*
 * Shows a short toast saying the title could not be registered; TitleSaveTask posts it to the UI
 * thread when the API call throws.
 */
package tw.com.pelvanex.android.studio;

import android.widget.Toast;

import tw.com.pelvanex.android.R;

class TitleSaveFailedCallback implements Runnable {
    private final StudioActivity activity;
    final TitleSaveTask task;
    TitleSaveFailedCallback(TitleSaveTask task, StudioActivity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.toast_title_register_failed, Toast.LENGTH_SHORT).show();
    }
}
