/*
 * Routes messages to the owning BaseActivity by their what code: 0 loads the profile image from
 * msg.obj as a string, 1 refreshes the profile and 2 shows the signed-in layout. Other codes are
 * ignored.
 */
package tw.com.pelvanex.android;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

    final BaseActivity owner;

    BaseActivityHandler(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.loadProfileImage(String.valueOf(msg.obj));
                break;

            case 1:
                owner.updateProfile();
                break;

            case 2:
                owner.showSignedLayout();
                break;
        }
    }
}
