/*
 * Handler-posted step that turns a Twitter error code into one of the library's update result
 * codes and passes it to onUpdateFailed.
 */
package kr.co.elnerix.libs.sns.twitter;

class UpdateFailureTask implements Runnable {
	final UpdateStatusTask updateTask;
	private final int errorCode;
	
	UpdateFailureTask(UpdateStatusTask updateTask, int errorCode) {
		this.updateTask = updateTask;
		this.errorCode = errorCode;
	}
	
	@Override
	public void run() {
		int updateError = TwitterAuthenticator.RESULT_UPDATE_FAILED;
		// For example, 187 gives RESULT_DUPLICATE_STATUS (11), 88 gives RESULT_RATE_LIMITED (12),
		// and any other code stays RESULT_UPDATE_FAILED (10).
		switch ( errorCode ) {
		case 187: updateError = TwitterAuthenticator.RESULT_DUPLICATE_STATUS;
			break;
		case 88: updateError = TwitterAuthenticator.RESULT_RATE_LIMITED;
			break;
		}
		if ( updateTask.authenticator.listener != null ) updateTask.authenticator.listener.onUpdateFailed(updateError);
	}
}
