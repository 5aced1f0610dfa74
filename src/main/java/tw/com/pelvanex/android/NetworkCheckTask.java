package tw.com.pelvanex.android;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * Signs out at the server off the UI thread; a result of 1 also signs out locally. The side menu's
 * sign-out item is enabled again in every case.
 */
class NetworkCheckTask implements Runnable {

    final BaseActivity owner;

    NetworkCheckTask(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean signedOut = false;
        try {
            signedOut = ApiManager.logout(owner.getApplicationContext()) == 1;
        } catch (ApiException e) {
            Logger.fatal("NetworkCheckTask", "sign out failed", e);
        }

        // The runnable below can only capture a final copy of the result.
        final boolean done = signedOut;
        owner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-enabled on success and failure alike, so the sign-out item never stays
                // disabled.
                owner.signOutItem.hideProgress();
                owner.signOutItem.setEnabled(true);
                // The local session, cached profile image and login views are cleared only when
                // the server answered 1.
                if (done) {
                    LoginSession.signOut(owner.getApplicationContext());
                    owner.deleteFile("myprofile.png");
                    owner.updateLoginView();
                }
            }
        });
    }
}
