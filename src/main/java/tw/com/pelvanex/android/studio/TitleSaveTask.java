/*
 * Sends a new broadcast title to the API on a background thread and reports back on the UI thread.
 * A result of 1 posts TitleSavedCallback, an ApiException posts TitleSaveFailedCallback, and any
 * other result shows nothing.
 */
package tw.com.pelvanex.android.studio;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class TitleSaveTask  implements Runnable {
    private final StudioActivity activity;
    private final String title;
    final TitleLayout titleLayout;
    TitleSaveTask(TitleLayout titleLayout, StudioActivity activity, String title) {
        this.titleLayout = titleLayout;
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        try {
            int ret = ApiManager.setBroadcastTitle(activity, title);
            if(ret == 1) {
                activity.runOnUiThread(new TitleSavedCallback(this, title, activity));
            }
        } catch(ApiException e) {
            activity.runOnUiThread(new TitleSaveFailedCallback(this, activity));
        }
    }

}
