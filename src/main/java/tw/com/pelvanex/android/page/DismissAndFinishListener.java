/*
 * Dialog button listener that dismisses its dialog, then finishes the activity, whichever button
 * was pressed; the dialog id is fixed at construction.
 */
package tw.com.pelvanex.android.page;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener
{
    final BasePageActivity activity;
    private final int dialogId;

    DismissAndFinishListener(BasePageActivity activity, int dialogId)
    {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(this.dialogId);
        activity.finish();
    }
}
