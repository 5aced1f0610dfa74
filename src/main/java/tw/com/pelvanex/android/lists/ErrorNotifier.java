/*
 * Posted to the UI thread to show the load error on the loading task's activity.
 */
package tw.com.pelvanex.android.lists;

class ErrorNotifier implements Runnable {
	final LoadListTask task;

	ErrorNotifier(LoadListTask parent) {
		this.task = parent;
	}

	@Override
	public void run() {
		task.activity.showLoadError();
	}
}
