/*
 * OK handler for a JavaScript alert: it confirms the pending JsResult so the page script
 * continues, then re-enables chat input through the panel's activity.
 */
package tw.com.pelvanex.android.player;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener
{
	final JsDialogChromeClient parent;
	private final JsResult result;
	
	JsAlertClickListener(JsDialogChromeClient parent, final JsResult result)
	{
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.result.confirm();
		this.parent.parent.activity.enableChatInput();
	}
}
