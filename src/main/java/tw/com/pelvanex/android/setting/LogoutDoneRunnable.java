/*
 * UI-thread follow-up to a successful logout: it re-enables the sign-out preference, clears the
 * local session, deletes the stored profile image and closes the screen.
 */
package tw.com.pelvanex.android.setting;

import tw.com.pelvanex.android.utils.LoginSession;

class LogoutDoneRunnable implements Runnable {

    final LogoutRunnable runnable;

    LogoutDoneRunnable(LogoutRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.activity.signOutPreference.setEnabled(true);
        LoginSession.signOut(runnable.activity.getApplicationContext());

        // deleteFile acts on the app's private files and just returns false if the file is absent.
        runnable.activity.deleteFile("myprofile.png");
        runnable.activity.finish();
    }
}
