/*
 * Forwards to the owning activity's onAccountDeleted, which it reaches through the deletion task's
 * activity field.
 */
package tw.com.pelvanex.android.setting;

class DeleteAccountRunnable implements Runnable {

    DeleteAccountRunnable(final SettingDeleteAccountActivity.DeleteAccountTask task) {
        this.host = task;
    }

    final SettingDeleteAccountActivity.DeleteAccountTask host;

    @Override
    public void run() {
        this.host.activity.onAccountDeleted();
    }
}
