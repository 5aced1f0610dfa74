/*
 * Callback for the string a choice or input dialog produces.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

public interface StringResultListener {
	public void onResult(String result);
}
