/*
 * Dialog button handler that confirms the pending JavaScript dialog's JsResult, then notifies the
 * owning web view's callback, when one is set, through onJsConfirm.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmListener implements DialogInterface.OnClickListener {
	final CustomWebView.DialogChromeClient owner;
	
	private final JsResult result;
	
	JsConfirmListener(CustomWebView.DialogChromeClient dialogChromeClient, JsResult result) {
	    owner = dialogChromeClient;
	    
	    this.result = result;
    }
	
	public void onClick(DialogInterface dialog, int which) {
	    result.confirm();
	    
	    if (owner.customWebView.callback != null)
	    	owner.customWebView.callback.onJsConfirm();
    }
}
