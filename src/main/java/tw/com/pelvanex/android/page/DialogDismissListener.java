/*
 * Dialog button listener that dismisses the MyPageActivity dialog it was built with, whichever
 * button was pressed.
 */
package tw.com.pelvanex.android.page;

import android.content.DialogInterface;

class DialogDismissListener
        implements DialogInterface.OnClickListener
{
    final MyPageActivity activity;
    private final int dialogId;

    DialogDismissListener(MyPageActivity activity, int dialogId)
    {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(dialogId);
    }
}
