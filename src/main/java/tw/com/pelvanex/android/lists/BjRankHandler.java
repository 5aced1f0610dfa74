/*
 * Dispatches the rank screen's messages on the handler's thread. Message 0 opens dialog 0 with the
 * error text in a bundle, 1 schedules the list refresh, and 2 and 3 show the follow result as a
 * toast, then reload.
 */
package tw.com.pelvanex.android.lists;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tw.com.pelvanex.android.R;

class BjRankHandler extends Handler {
    final BjRankActivity activity;

    BjRankHandler(BjRankActivity activity) {
        this.activity = activity;
    }

    /**
     * @see Handler#handleMessage(Message)
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // error message dialog
                Bundle data = new Bundle();
                // String.valueOf turns a null obj into the text "null" instead of failing.
                data.putString("message", String.valueOf(msg.obj));
                this.activity.showDialog(0, data);
                break;
            case 1: // list loaded
                // By the time message 1 arrives, the load task has already set the new items on
                // the adapter.
                this.activity.runOnUiThread(new BjRankRefreshRunnable(this));
                break;
            case 2: // followed
                Toast.makeText(this.activity, R.string.toast_followed, Toast.LENGTH_SHORT).show();

                this.activity.reload();
                // requesting is cleared only after a follow or unfollow succeeds; error message 0
                // leaves it set.
                this.activity.requesting = false;
                break;
            case 3: // unfollowed
                Toast.makeText(this.activity, R.string.toast_unfollowed, Toast.LENGTH_SHORT).show();

                this.activity.reload();
                this.activity.requesting = false;
                break;
        }
    }


}
