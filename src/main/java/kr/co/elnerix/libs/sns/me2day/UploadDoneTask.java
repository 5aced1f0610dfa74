/*
 * Posted to the login's handler after a send returns normally, to report onUploadComplete on that
 * thread.
 */
package kr.co.elnerix.libs.sns.me2day;

class UploadDoneTask implements Runnable {
	
	final UploadTask task;
	
	UploadDoneTask(UploadTask uploadTask) {
		this.task = uploadTask;
	}
	
	@Override
	public void run() {
		if (task.login.callback != null) {
			task.login.callback.onUploadComplete();
		}		
	}
}
