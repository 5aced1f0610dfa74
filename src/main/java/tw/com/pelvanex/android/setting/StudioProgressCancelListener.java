/*
 * Cancel listener made by a CategoryLoadTask. Canceling the dialog calls cancel(true) on the
 * activity's categoryTask, which it reaches through the task's activity field.
 */
package tw.com.pelvanex.android.setting;

import android.content.DialogInterface;

class StudioProgressCancelListener implements DialogInterface.OnCancelListener {

    StudioProgressCancelListener(final SettingStudioActivity.CategoryLoadTask task) {
        this.host = task;
    }

    final SettingStudioActivity.CategoryLoadTask host;

    @Override
    public void onCancel(DialogInterface dialog) {
        this.host.activity.categoryTask.cancel(true);
    }
}
