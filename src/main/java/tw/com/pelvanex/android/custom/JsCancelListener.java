/*
 * Dialog button handler that cancels the pending JavaScript dialog's JsResult, then notifies the
 * owning web view's callback, when one is set, through onJsCancel.
 */
package tw.com.pelvanex.android.custom;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {
	final CustomWebView.DialogChromeClient owner;
	
	private final JsResult result;
	
	JsCancelListener(CustomWebView.DialogChromeClient dialogChromeClient, JsResult result) {
	    owner = dialogChromeClient;
	    
	    this.result = result;
    }
	
	public void onClick(DialogInterface dialog, int which) {
	    result.cancel();
	    
	    if (owner.customWebView.callback != null)
	    	owner.customWebView.callback.onJsCancel();
    }
}
