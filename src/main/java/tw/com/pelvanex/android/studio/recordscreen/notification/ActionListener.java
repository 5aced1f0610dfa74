/*
 * Two-button callback: the primary and secondary action of a confirmation prompt.
 */
package tw.com.pelvanex.android.studio.recordscreen.notification;

public interface ActionListener {

	public abstract void onPrimary();
	public abstract void onSecondary();
}
