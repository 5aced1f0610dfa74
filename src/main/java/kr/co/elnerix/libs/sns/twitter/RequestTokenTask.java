/*
 * Started on a new thread by login; fetches an OAuth request token with the authenticator's
 * configuration and posts RequestTokenResultTask through the handler.
 */
package kr.co.elnerix.libs.sns.twitter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

class RequestTokenTask implements Runnable {
	final TwitterAuthenticator authenticator;
	
	RequestTokenTask(TwitterAuthenticator authenticator) {
		this.authenticator = authenticator;
	}
	
	@Override
	public void run() {
		try {
			Twitter twitter = new TwitterFactory(authenticator.configuration).getInstance();
			authenticator.requestToken = twitter.getOAuthRequestToken();
		} catch (TwitterException e) {
			// A failure leaves the token null, which the result task reports as an error.
			authenticator.requestToken = null;
		}
		authenticator.handler.post(new RequestTokenResultTask(this));
	}
}
