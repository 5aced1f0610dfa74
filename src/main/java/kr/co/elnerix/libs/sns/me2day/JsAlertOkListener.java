/*
 * Handles the single button of the JavaScript alert box that DialogChromeClient builds; confirming
 * the JsResult releases the page's blocked alert() call so the script continues.
 */
package kr.co.elnerix.libs.sns.me2day;

import android.content.DialogInterface;

class JsAlertOkListener implements DialogInterface.OnClickListener {

    private final android.webkit.JsResult result;
    final kr.co.elnerix.libs.sns.me2day.Me2DayAuthDialog.DialogChromeClient client;
    
    JsAlertOkListener(kr.co.elnerix.libs.sns.me2day.Me2DayAuthDialog.DialogChromeClient client, android.webkit.JsResult paramResult) {
    	this.client = client;
    	result = paramResult;
    }
    
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		result.confirm();
	}    	
	
}
