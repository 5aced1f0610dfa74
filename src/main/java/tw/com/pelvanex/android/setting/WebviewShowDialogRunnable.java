/*
 * Shows dialog id 5 on the web view activity, which it reaches through the client's host field.
 */
package tw.com.pelvanex.android.setting;

class WebviewShowDialogRunnable implements Runnable {

    WebviewShowDialogRunnable(final WebviewClient client) {
        this.host = client;
    }

    final WebviewClient host;

    @Override
    public void run() {
        this.host.host.showDialog(5);
    }

}
