/*
 * Runnable posted after logout completes; it broadcasts session end to registered session
 * listeners.
 */
package kr.co.elnerix.libs.sns.facebook;

class LogoutCompleteTask implements Runnable {
	
	final FacebookService.LogoutRequestListener owner;
	
	LogoutCompleteTask(FacebookService.LogoutRequestListener facebooklogoutlistener) {
		owner = facebooklogoutlistener;
	}

	@Override
	public void run() {
		ListenerRegistry.notifySessionEnd();
	}
}
