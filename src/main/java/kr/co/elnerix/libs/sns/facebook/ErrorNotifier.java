/*
 * Runnable posted to the service's handler; it forwards an error code to the listener and skips
 * the call when none is set.
 */
package kr.co.elnerix.libs.sns.facebook;

class ErrorNotifier implements Runnable {

    final FacebookService owner;
    private final int code;

    ErrorNotifier(FacebookService facebookService, int code) {
        owner = facebookService;
        this.code = code;
    }

	@Override
	public void run() {
		if (owner.listener != null) {
            owner.listener.onFacebookError(code);
        }
	}
}
