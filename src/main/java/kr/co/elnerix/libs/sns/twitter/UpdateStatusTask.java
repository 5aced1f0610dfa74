/*
 * Posts a status in the background with the access token saved in TwitterSession. It reports
 * through the handler: UpdateSuccessTask on success, or UpdateFailureTask with the exception's
 * error code on failure.
 */
package kr.co.elnerix.libs.sns.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

class UpdateStatusTask  implements Runnable {
	final TwitterAuthenticator authenticator;
	
	private final String statusText;
	
	UpdateStatusTask(TwitterAuthenticator authenticator, String status) {
		this.authenticator = authenticator;
		this.statusText = status;
	}
	
	@Override
	public void run() {
		try {
			Twitter twitter = new TwitterFactory(authenticator.configuration).getInstance();
			twitter.setOAuthAccessToken(TwitterSession.loadToken(authenticator.context));
			twitter.updateStatus(statusText);
		} catch (TwitterException e) {
			// 만약 에러코드가 있을시 에러 정보에 대한 콜백을 수행시킨다
			int errorCode = e.getErrorCode();
			authenticator.handler.post(new UpdateFailureTask(this, errorCode));
			// Without this return, the success task would also be posted after a failure.
			return;
		}
		authenticator.handler.post(new UpdateSuccessTask(this));
	}
}
