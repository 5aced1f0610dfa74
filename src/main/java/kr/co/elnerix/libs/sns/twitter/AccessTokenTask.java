/*
 * Background step that trades the request token and the user's PIN for an access token. It then
 * looks up the user and saves the token, and posts AccessTokenResultTask to the handler so the
 * listener hears the result on that thread.
 */
package kr.co.elnerix.libs.sns.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

class AccessTokenTask implements Runnable {
	final TwitterAuthenticator authenticator;
	
	private final String pin;
	
	AccessTokenTask(TwitterAuthenticator authenticator, String pin) {
		this.authenticator = authenticator;
		this.pin = pin;
	}
	
	@Override
	public void run() {
		try {
			Twitter twitter = new TwitterFactory(authenticator.configuration).getInstance();
			// 웹뷰에서 입력된 PIN번호를 통해 엑세스 토큰을 받아오고 유저정보를 저장한다
			authenticator.accessToken = twitter.getOAuthAccessToken(authenticator.requestToken, pin);
			authenticator.user = twitter.showUser(authenticator.accessToken.getUserId());
			// 세션 저장소에 엑세스토큰을 저장한다
			TwitterSession.saveToken(authenticator.context, authenticator.accessToken);
		} catch (TwitterException e) {
			// A failure in either call nulls the token, so a token whose user lookup failed is
			// reported as a failure and is never saved.
			authenticator.accessToken = null;
		}
		// Reached on both paths, so the result task always runs.
		authenticator.handler.post(new AccessTokenResultTask(this));
	}
}
