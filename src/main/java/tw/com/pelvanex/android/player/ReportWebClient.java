/*
 * Web client for the report page; when the page asks to close, it clears and hides the report web
 * view.
 */
package tw.com.pelvanex.android.player;

import tw.com.pelvanex.android.custom.BaseWebViewClient;

class ReportWebClient extends BaseWebViewClient
{
	final ReportWebView parent;
	
	ReportWebClient(ReportWebView parent)
	{
		super();
		this.parent = parent;
	}

	@Override
	public boolean onClose()
	{
		this.parent.clear();
		return true;
	}

}
