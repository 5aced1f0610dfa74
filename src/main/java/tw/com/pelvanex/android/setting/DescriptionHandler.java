/*
 * Applies the results that DescriptionLoadRunnable and DescriptionSaveRunnable post for the
 * description screen.
 */
package tw.com.pelvanex.android.setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tw.com.pelvanex.android.R;

class DescriptionHandler extends Handler {

    DescriptionHandler(final DescriptionActivity activity) {
        this.host = activity;
    }

    final DescriptionActivity host;

    @Override
    public void handleMessage(Message msg) {
        // What 0 and 1 end a save and clear the saving flag; 0 toasts success and closes the
        // screen, while 1 toasts failure and keeps the screen open. What 2 puts the loaded text
        // into the edit box, and 3 only closes the progress dialog.
        switch (msg.what) {
            case 0:
                this.host.saving = false;
                Toast.makeText(this.host.getApplicationContext(), R.string.toast_description_complete, Toast.LENGTH_SHORT).show();
                this.host.finish();
                break;
            case 1:
                this.host.saving = false;
                Toast.makeText(this.host.getApplicationContext(), R.string.toast_description_failed, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                this.host.descriptionEdit.setText(String.valueOf(msg.obj));
                this.host.progressDialog.dismiss();
                break;
            case 3:
                this.host.progressDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
