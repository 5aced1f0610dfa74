/*
 * Handles the positive button of DialogChromeClient's JavaScript confirm box; confirming the
 * JsResult makes the page's blocked confirm() call return true.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.content.DialogInterface;

class JsConfirmOkListener implements DialogInterface.OnClickListener {

    private final android.webkit.JsResult result;
    final kr.co.elnerix.libs.sns.me2day.Me2DayAuthDialog.DialogChromeClient client;
    
    JsConfirmOkListener(kr.co.elnerix.libs.sns.me2day.Me2DayAuthDialog.DialogChromeClient client, android.webkit.JsResult paramResult) {
        this.client = client;
        result = paramResult;
    }
    
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		result.confirm();
	}

}
