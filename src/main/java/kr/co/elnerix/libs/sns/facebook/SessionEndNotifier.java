/*
 * Runnable that calls onSessionEnd on the service's listener, which SessionHandler null-checks
 * before posting.
 */
package kr.co.elnerix.libs.sns.facebook;

class SessionEndNotifier implements Runnable {
	
	final FacebookService owner;
	
	SessionEndNotifier(FacebookService facebookService) {
		owner = facebookService;
	}
	
	@Override
	public void run() {
		owner.listener.onSessionEnd();
	}
}
