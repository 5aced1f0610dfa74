/*
 * Handler-posted success step of UpdateStatusTask; calls the listener's onUpdated when a listener
 * is set.
 */
package kr.co.elnerix.libs.sns.twitter;

class UpdateSuccessTask implements Runnable {
	final UpdateStatusTask updateTask;
	
	UpdateSuccessTask(UpdateStatusTask updateTask) {
		this.updateTask = updateTask;
	}
	
	@Override
	public void run() {
		if ( updateTask.authenticator.listener != null ) updateTask.authenticator.listener.onUpdated();
	}
}
