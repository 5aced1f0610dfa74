/*
 * Shows the developer dialog for entering a local buffer size. Confirming it is handled by
 * BufferSizeConfirmListener.
 */
package tw.com.pelvanex.android.player;

import kr.co.elnerix.core.ui.dialog.InputDialog;
import tw.com.pelvanex.android.R;

class BufferSizeDialogRunnable implements Runnable {
    final PlayerActivity activity;

    BufferSizeDialogRunnable(PlayerActivity playerActivity) {
        activity = playerActivity;
    }

    @Override
    public void run() {
        // The dialog is built once and kept on the activity, so later runs reuse it and its
        // listener.
        if (activity.bufferSizeDialog == null) {
            activity.bufferSizeDialog = new InputDialog(activity);
            activity.bufferSizeDialog.setMessage("Please insert local buffer size.\nRange:120~999");
            // 2 is InputType.TYPE_CLASS_NUMBER, which limits the keyboard to digits.
            activity.bufferSizeDialog.getEditText().setRawInputType(2);
            activity.bufferSizeDialog.setPositiveButton(R.string.button_confirm, new BufferSizeConfirmListener(this));
        }
        activity.bufferSizeDialog.show();
    }
}
