/*
 * Routes events from the gift-star web page to the panel and the activity. Close actions go back
 * through the panel, the buy action loads the purchase page, and balloon-close and JavaScript
 * dialog results re-enable chat input. It also shows the progress bar while a page loads in the
 * panel's web view and hides it when loading ends. After a load flagged by parent.loaded, it
 * reveals the web view and, for the gift star view, disables chat input.
 */
package tw.com.pelvanex.android.player;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.BaseWebViewClient;
import tw.com.pelvanex.android.custom.CustomWebView;

class GiftStarWebClient extends BaseWebViewClient
{
	final GiftStarPanel parent;
	private final CustomWebView webView;
	private final ProgressBar progressBar;
	
	GiftStarWebClient(GiftStarPanel parent, CustomWebView webView, ProgressBar progressBar)
	{
		super();
		this.parent = parent;
		this.webView = webView;
		this.progressBar = progressBar;
	}

	@Override
	public boolean onClose()
	{
		parent.handleBack();
		return true;
	}

	@Override
	public boolean onBuyBalloon()
	{
		parent.loadPurchase();
		return true;
	}

	@Override
	public boolean onBuyBalloonClose()
	{
		parent.handleBack();
		return true;
	}

	@Override
	public boolean onGiftBalloonClose()
	{
		parent.activity.enableChatInput();
		return true;
	}

	@Override
	public boolean onInfoBalloon()
	{
		Toast.makeText(parent.activity, R.string.toast_star_learn_more, Toast.LENGTH_LONG).show();
		return true;
	}

	@Override
	public void onJsConfirm()
	{
		parent.activity.enableChatInput();
	}

	@Override
	public void onJsConfirmAlt()
	{
		parent.activity.enableChatInput();
	}

	@Override
	public void onJsCancel()
	{
		parent.activity.enableChatInput();
	}
	
	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon)
	{
		super.onPageStarted(webView, url, favicon);
		
		if(parent.loaded)
		{
			switch(webView.getId())
			{
				default:
					break;
			}
		}
		
		// The progress bar is shown only while the panel's own web view is on screen, and only if
		// it is not already visible.
		if(this.webView.isShown() && !this.progressBar.isShown()) this.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);
		
		if(this.webView.isShown() && this.progressBar.isShown()) this.progressBar.setVisibility(View.GONE);

		// parent.loaded is cleared at the end of this block, so the reveal and the chat lock run
		// once for each time the panel sets the flag.
		if(parent.loaded)
		{
			webView.setVisibility(View.VISIBLE);
			
			switch(webView.getId())
			{
				case R.id.gift_star_webview:
					this.parent.activity.disableChatInput();
					break;
			}

			parent.loaded = false;
		}
	}
}
