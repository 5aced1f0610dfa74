package tw.com.pelvanex.android.custom;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Callback of a CustomWebView: page events, the answers to the page's JavaScript dialogs and the
 * "twaftv://" links that SchemeParser reads. Every hook does nothing (links: not handled) unless a
 * screen overrides it.
 */
public class BaseWebViewClient implements SchemeParser.SchemeCallback {

  public void onPageStarted(WebView view, String url, Bitmap favicon) {
  }

  public void onPageFinished(WebView view, String url) {
  }

  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
  }

  /**
   * The dialog-answer hooks are empty here; a screen that shows JavaScript dialogs overrides the
   * ones it needs.
   */
  public void onJsConfirm() {
  }

  public void onJsConfirmAlt() {
  }

  public void onJsCancel() {
  }

  @Override
  public boolean onRequireLogin() {
    // false means the link was not handled. A screen returns true from its override once it has
    // acted on the link.
    return false;
  }

  @Override
  public boolean onClose() {
    return false;
  }

  @Override
  public boolean onLiveStream(String broadNo, String userId) {
    return false;
  }

  @Override
  public boolean onVod(String vodNo, String userId) {
    return false;
  }

  @Override
  public boolean onBuyBalloon() {
    return false;
  }

  @Override
  public boolean onBuyBalloonClose() {
    return false;
  }

  @Override
  public boolean onGiftBalloonClose() {
    return false;
  }

  @Override
  public boolean onInfoBalloon() {
    return false;
  }
}
