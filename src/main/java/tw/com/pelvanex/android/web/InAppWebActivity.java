/*
 * Loads the URL from the launching intent into a CustomWebView and routes the toolbar buttons and
 * the back key through its history. The web view callback's onClose ends the activity, the same
 * exit as the close button.
 */
package tw.com.pelvanex.android.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.BaseWebViewClient;
import tw.com.pelvanex.android.custom.CustomWebView;

/**
 * In-app browser for "twaftv://browser/inapp?url=..." links: shows EXTRA_WEBVIEW_URL with back,
 * forward, reload and close buttons; a "twaftv://browser/close" link in the page closes it too.
 */
public class InAppWebActivity extends Activity implements View.OnClickListener {
  private CustomWebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.inapp_web_browser);
    webView = (CustomWebView) findViewById(R.id.webview);
    // Finishing here makes a close link from the page behave like the close button.
    webView.setCallback(new BaseWebViewClient() {
      @Override
      public boolean onClose() {
        finish();
        return true;
      }
    });
    findViewById(R.id.prev).setOnClickListener(this);
    findViewById(R.id.next).setOnClickListener(this);
    findViewById(R.id.refresh).setOnClickListener(this);
    findViewById(R.id.close).setOnClickListener(this);
    // getStringExtra gives null when the extra was not put on the intent.
    webView.loadUrl(getIntent().getStringExtra("EXTRA_WEBVIEW_URL"));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.prev:
        // At either end of the history the back and forward buttons do nothing, so they never
        // leave the screen.
        if (webView.canGoBack()) webView.goBack();
        break;
      case R.id.next:
        if (webView.canGoForward()) webView.goForward();
        break;
      case R.id.refresh:
        webView.reload();
        break;
      case R.id.close:
        finish();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // Back walks the page history first, and only on the first page does the default run and
    // finish the activity.
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }
}
