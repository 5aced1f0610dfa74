/*
 * If the user cancels Me2DayLogin's progress dialog while the authorization URL is fetched,
 * reports onCancel to the callback when one is set.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	final Me2DayLogin login;
	
	LoginCancelListener(Me2DayLogin me2dayLogin) {
		this.login = me2dayLogin;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if (login.callback != null) {
			login.callback.onCancel();
		}
	}

}
