/*
 * Dialog button handler that confirms the pending JsResult, as JsConfirmListener does, but reports
 * through onJsConfirmAlt so the callback can tell the two buttons apart.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmAltListener implements DialogInterface.OnClickListener {
	final CustomWebView.DialogChromeClient owner;
	
	private final JsResult result;
	
	JsConfirmAltListener(CustomWebView.DialogChromeClient dialogChromeClient, JsResult result) {
	    owner = dialogChromeClient;
	    
	    this.result = result;
    }
	
	public void onClick(DialogInterface dialog, int which) {
	    result.confirm();
	    
	    if (owner.customWebView.callback != null)
	    	owner.customWebView.callback.onJsConfirmAlt();
    }
}
