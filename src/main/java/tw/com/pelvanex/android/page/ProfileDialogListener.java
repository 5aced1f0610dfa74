/*
 * Handles a choice in the image-tool dialog. Item 0 calls captureImage, passing true only for
 * DIALOG_IMAGE_TOOL_THUMBNAIL. Item 1 calls pickSquareImage for that id and pickWideImage for any
 * other.
 */
package tw.com.pelvanex.android.page;

import android.content.DialogInterface;

class ProfileDialogListener implements DialogInterface.OnClickListener
{
    final MyPageActivity activity;
    private final int dialogId;

    ProfileDialogListener(MyPageActivity activity, int dialogId)
    {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        switch (which) {
            case 0:
                if (dialogId == MyPageActivity.DIALOG_IMAGE_TOOL_THUMBNAIL) {
                    activity.captureImage(true);
                } else {
                    activity.captureImage(false);
                }
                break;
            case 1:
                if (dialogId == MyPageActivity.DIALOG_IMAGE_TOOL_THUMBNAIL)
                    activity.pickSquareImage();
                else {
                    activity.pickWideImage();
                }
                break;
        }

        // Runs for every which value, so choices other than 0 and 1 only dismiss the dialog.
        activity.dismissDialog(dialogId);
    }
}
