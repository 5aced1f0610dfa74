/*
 * Full-screen translucent dialog that shows a help page in a CustomWebView, chosen by a code. Both
 * constructors give the window a transparent background. loadHelpPage then builds the content,
 * loads the page for a known code and sizes the container to the display.
 */
package tw.com.pelvanex.android.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Window;
import android.widget.LinearLayout;

import tw.com.pelvanex.android.R;

public class WebHelpDialog extends Dialog {
  /**
   * Must be an Activity, because loadHelpPage casts it to reach the window manager.
   */
  private Context context = null;

  public WebHelpDialog(Context context) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
    this.context = context;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // -1 matches no case, so no page is loaded.
    loadHelpPage(-1);
  }

  public WebHelpDialog(Context context, int code) {
    super(context, android.R.style.Theme_Translucent_NoTitleBar);
    this.context = context;
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    loadHelpPage(code);
  }

  private void loadHelpPage(int code) {
    // Android requires window features to be requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.web_help_popup);
    CustomWebView webView = (CustomWebView) findViewById(R.id.webpopup);
    webView.setBackgroundColor(Color.TRANSPARENT);

    webView.setCallback(new WebHelpCallback(this));

    // Only -1003 and -1004 load a page; any other code leaves the web view empty.
    switch (code) {
      case -1003:
        webView.loadUrl("http://mobile.videoportal.example/info_bestbj.html");
        break;

      case -1004:
        webView.loadUrl("http://mobile.videoportal.example/info_ranking.html");
        break;

      default:
        break;
    }

    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    // Two pixels smaller than the display in each direction: a 1080 by 1920 display gives minimums
    // of 1078 by 1918.
    int width = display.getWidth() - 2;
    int height = display.getHeight() - 2;

    LinearLayout container = (LinearLayout) findViewById(R.id.webview_container);
    container.setMinimumWidth(width);
    container.setMinimumHeight(height);
  }
}
