/*
 * Runs on the authenticator's handler thread after AccessTokenTask finishes. It closes the
 * progress and auth dialogs, then tells the listener the outcome: a null access token is reported
 * as RESULT_ACCESS_TOKEN_FAILED, otherwise the token and the fetched user are delivered.
 */
package kr.co.elnerix.libs.sns.twitter;

class AccessTokenResultTask implements Runnable {
	final AccessTokenTask accessTokenTask;
	
	AccessTokenResultTask(AccessTokenTask accessTokenTask) {
		this.accessTokenTask = accessTokenTask;
	}
	
	@Override
	public void run() {
		// Both dialogs close before any callback, on failure as well as success; authDialog was
		// assigned earlier by RequestTokenResultTask.
		accessTokenTask.authenticator.progressDialog.dismiss();
		accessTokenTask.authenticator.authDialog.dismiss();
		// 엑세스 토큰을 성공적으로 받아오지 못했을때
		if ( accessTokenTask.authenticator.accessToken == null ) {
			if ( accessTokenTask.authenticator.listener != null ) {
				accessTokenTask.authenticator.listener.onTwitterError(TwitterAuthenticator.RESULT_ACCESS_TOKEN_FAILED);
			}
		} else {
			// 로그인에 성공했을때
			if ( accessTokenTask.authenticator.listener != null ) {
				accessTokenTask.authenticator.listener.onAuthenticated(accessTokenTask.authenticator.accessToken, accessTokenTask.authenticator.user);
			}
		}	
	}
}
