/*
 * Posted to the login's handler when sending throws, to report ERROR_UPLOAD_FAILED on that thread.
 */
package kr.co.elnerix.libs.sns.me2day;

class UploadFailedTask implements Runnable {

	final UploadTask task;
	
	UploadFailedTask(UploadTask uploadTask) {
		this.task = uploadTask;
	}
	
	@Override
	public void run() {
		if (task.login.callback != null) {
			task.login.callback.onError(Me2DayLogin.ERROR_UPLOAD_FAILED);
		}
	}
	
}
