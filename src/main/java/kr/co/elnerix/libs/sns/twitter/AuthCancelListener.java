/*
 * Attached to the authenticator's progress dialog; a user cancel calls the listener's onCancelled
 * when a listener is set.
 */
package kr.co.elnerix.libs.sns.twitter;

import android.content.DialogInterface;

class AuthCancelListener implements DialogInterface.OnCancelListener {
	final TwitterAuthenticator authenticator;
	
	AuthCancelListener(TwitterAuthenticator authenticator) {
		this.authenticator = authenticator;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if ( authenticator.listener != null ) authenticator.listener.onCancelled();
	}
}
