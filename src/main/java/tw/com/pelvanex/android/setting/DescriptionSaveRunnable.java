/*
 * Saves the text now in the description edit box. It posts what 0 when the API returns 1 and what
 * 1 otherwise.
 */
package tw.com.pelvanex.android.setting;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class DescriptionSaveRunnable implements Runnable {

    DescriptionSaveRunnable(final DescriptionActivity activity) {
        this.host = activity;
    }

    final DescriptionActivity host;

    @Override
    public void run() {
        // Marks a save as in progress; DescriptionHandler clears this flag on both outcomes.
        host.saving = true;
        try {
            int result = ApiManager.updateDescription(this.host.getApplicationContext(), this.host.descriptionEdit.getText().toString());
            if (result == 1) {
                this.host.handler.sendEmptyMessage(0);
            } else {
                this.host.handler.sendEmptyMessage(1);
            }
        } catch (ApiException e) {
            // An ApiException is logged and then reported like any other failed save.
            Logger.fatal("DescriptionActivity", e.getMessage());
            this.host.handler.sendEmptyMessage(1);
        }
    }
}
