/*
 * Opens dialog id 5, which is the sign-in dialog, on the gift activity.
 */
package tw.com.pelvanex.android.star;

class ShowSignInDialogTask implements Runnable {
	final GiftWebClient client;
	ShowSignInDialogTask(GiftWebClient client) { this.client = client; }
	@Override
	public void run() { client.activity.showDialog(5); }
}
