/*
 * UI-thread follow-up to RequestTokenTask that hides the progress dialog shown by login. It then
 * reports RESULT_REQUEST_TOKEN_FAILED when no request token was obtained, or else opens a
 * TwitterAuthDialog on the token's authorization URL with the authenticator as its callback.
 */
package kr.co.elnerix.libs.sns.twitter;

class RequestTokenResultTask implements Runnable {
	final RequestTokenTask requestTask;
	
	RequestTokenResultTask(RequestTokenTask requestTask) {
		this.requestTask = requestTask;
	}
	
	@Override
	public void run() {
		requestTask.authenticator.progressDialog.dismiss();
		// 리퀘스트 토큰을 로딩하지 못한 경우 콜백 호출
		if ( requestTask.authenticator.requestToken == null ) {
			if ( requestTask.authenticator.listener != null ) {
				requestTask.authenticator.listener.onTwitterError(TwitterAuthenticator.RESULT_REQUEST_TOKEN_FAILED);
			}
		} 
		// 토큰을 성공적으로 수신한 경우 WebView를 오픈한다
		else {
			// Kept on the authenticator so AccessTokenResultTask can dismiss it later.
			requestTask.authenticator.authDialog = new TwitterAuthDialog(
				requestTask.authenticator.context, 
				requestTask.authenticator.requestToken.getAuthorizationURL(), 
				requestTask.authenticator.callbackUrl,
				requestTask.authenticator
			);
			requestTask.authenticator.authDialog.show();
		}	
	}
}
