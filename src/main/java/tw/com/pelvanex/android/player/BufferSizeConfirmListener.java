/*
 * Applies the number typed into the buffer size dialog when its confirm button is pressed.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;
import android.text.TextUtils;

import tw.com.pelvanex.android.GlobalAfreecaApplication;

class BufferSizeConfirmListener implements DialogInterface.OnClickListener {
    final BufferSizeDialogRunnable parent;

    BufferSizeConfirmListener(BufferSizeDialogRunnable owner) {
        parent = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String inputText = parent.activity.bufferSizeDialog.getEditText().getText().toString();
        // Empty input does nothing; otherwise the same value goes to the player, the
        // application-wide localBufferSize and the developer label, so all three stay in step.
        if (!TextUtils.isEmpty(inputText)) {
            // Integer.valueOf throws if the digits exceed the int range.
            parent.activity.player.setBufferingSize(Integer.valueOf(inputText));
            ((GlobalAfreecaApplication) parent.activity.getApplicationContext()).localBufferSize = Integer.valueOf(inputText);
            parent.activity.developerLocalBuffer.setText("Local Buffer Size : " + inputText);
        }
    }
}
