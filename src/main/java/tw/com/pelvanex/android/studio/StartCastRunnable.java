/*
 * Loads broadcast settings through ApiManager, marks them loaded, then hands the pending action to
 * StudioStateRunnable on the UI thread. If the load fails with an ApiException, a type 213 dialog
 * carrying the exception message is shown instead.
 */
package tw.com.pelvanex.android.studio;

import android.os.Bundle;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

/**
 * Runs off the UI thread because getBroadcastSettings does network work.
 */
class StartCastRunnable implements Runnable
{
    final StudioActivity activity;

    StartCastRunnable(StudioActivity studioactivity)
    {
        activity = studioactivity;
    }

    @Override
    public void run()
    {
        try
        {
            ApiManager.getBroadcastSettings(activity.getApplicationContext());
            // Set before the UI step is posted, so the flag is already true when
            // StudioStateRunnable runs.
            activity.settingsLoaded = true;
            activity.runOnUiThread(new StudioStateRunnable(this));
            return;
        }
        catch(ApiException apiexception)
        {
            Bundle bundle = new Bundle();
            bundle.putString("message", apiexception.getMessage());
            activity.showStudioDialog(213, bundle);
        }
    }
}
