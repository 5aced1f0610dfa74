/*
 * Runs on the UI thread after a successful title save. It writes the saved title as plain text
 * into the layout's field and shows a confirmation toast.
 */
package tw.com.pelvanex.android.studio;

import android.widget.Toast;

import tw.com.pelvanex.android.R;

class TitleSavedCallback implements Runnable {
    private final String title;
    private final StudioActivity activity;
    final TitleSaveTask task;
    TitleSavedCallback(TitleSaveTask task, String title, StudioActivity activity) {
        this.task = task;
        this.title = title;
        this.activity = activity;
    }

    @Override
    public void run() {
        task.titleLayout.titleText.setText(title);
        Toast.makeText(activity, R.string.toast_title_registered, Toast.LENGTH_SHORT).show();
    }
}
