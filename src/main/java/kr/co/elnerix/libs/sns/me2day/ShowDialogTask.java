/*
 * Runs on the login's handler after each fetch attempt. It dismisses the spinner, then either
 * reports ERROR_NO_AUTH_URL when no AuthInfo is set or opens Me2DayAuthDialog with Me2DayLogin as
 * its listener.
 */
package kr.co.elnerix.libs.sns.me2day;

/**
 * <p>인증 UI를 띄우는 작업. UI이므로 UI Thread에서 실행되야 함</p>
 */
class ShowDialogTask implements Runnable {

	final AuthUrlFetchTask fetchTask;
	
	ShowDialogTask(AuthUrlFetchTask authUrlFetchTask) {
		this.fetchTask = authUrlFetchTask;
	}
	
	@Override
	public void run() {
		
		fetchTask.login.progressDialog.dismiss();

		if (fetchTask.login.authInfo == null) {
			if (fetchTask.login.callback != null) {
				fetchTask.login.callback.onError(Me2DayLogin.ERROR_NO_AUTH_URL);
			}
			return;
		} else {
			fetchTask.login.authDialog = new Me2DayAuthDialog(fetchTask.login.context, fetchTask.login.authInfo, fetchTask.login);			
			fetchTask.login.authDialog.show();
		}
		
	}
	
}
