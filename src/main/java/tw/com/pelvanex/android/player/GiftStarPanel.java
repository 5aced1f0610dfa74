/*
 * Drives two web panels on the player screen, one for sending stars and one for buying them. show
 * makes the outer frame visible and loads the gift page with user, broadcaster and broadcast query
 * parameters, after copying the stored cookie value into the shared CookieManager. loadPurchase
 * then opens the purchase page, reusing the user id saved by that earlier gift load. Back handling
 * closes the purchase panel and reloads the gift page, or else hands control to the activity. hide
 * and release blank both web views, drop session cookies and stop cookie sync, so show must run
 * again before reuse.
 */
package tw.com.pelvanex.android.player;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import kr.co.elnerix.core.util.DeviceUtils;
import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.custom.BaseWebViewClient;
import tw.com.pelvanex.android.custom.CustomWebView;
import tw.com.pelvanex.android.utils.UserAgent;

public class GiftStarPanel {

    /**
     * Sent as the pt query parameter of the gift page URL.
     */
    static final String PLAYER_TYPE = "mobgiftstar";

    PlayerActivity activity = null;

    private FrameLayout starFrame = null;
    public RelativeLayout giftStarLayout = null;
    private CustomWebView giftStarWebView = null;
    private ProgressBar giftStarProgress = null;
    private RelativeLayout purchaseStarLayout = null;
    private CustomWebView purchaseStarWebView = null;
    private ProgressBar purchaseStarProgress = null;

    /**
     * Set true by each page load and not reset anywhere in this class.
     */
    boolean loaded = false;
    /**
     * Holds null until loadGiftStar has run; after that it holds the trimmed id, which
     * loadPurchase sends as uid.
     */
    private String userId = null;

    /**
     * context must be the PlayerActivity whose content view already holds the star views, since
     * the cast and every findViewById in initViews depend on it.
     */
    public GiftStarPanel(Context context) {
        activity = (PlayerActivity) context;
        initViews();

        // CookieSyncManager must exist before syncCookie and release call getInstance, so it is
        // created and started here.
        CookieSyncManager.createInstance(activity);
        CookieSyncManager.getInstance().startSync();
    }

    private void initViews() {

        starFrame = (FrameLayout) activity.findViewById(R.id.star_frame_layout);

        giftStarLayout = (RelativeLayout) activity.findViewById(R.id.gift_star_layout);
        giftStarWebView = (CustomWebView) activity.findViewById(R.id.gift_star_webview);
        giftStarProgress = (ProgressBar) activity.findViewById(R.id.gift_star_progressbar);
        giftStarWebView.setInitialScale(1);
        configureSettings(giftStarWebView.getSettings());
        giftStarWebView.setCallback(createCallback(giftStarWebView, giftStarProgress));

        purchaseStarLayout = (RelativeLayout) activity.findViewById(R.id.purchase_star_layout);
        purchaseStarWebView = (CustomWebView) activity.findViewById(R.id.purchase_star_webview);
        purchaseStarProgress = (ProgressBar) activity.findViewById(R.id.purchase_star_progressbar);
        configureSettings(purchaseStarWebView.getSettings());
        purchaseStarWebView.setInitialScale(1);
        purchaseStarWebView.setCallback(createCallback(purchaseStarWebView, purchaseStarProgress));
    }

    /**
     * Both web views get JavaScript enabled, no HTTP or app cache, a wide viewport with overview
     * mode, and the app's user agent built from these settings.
     */
    private void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(UserAgent.buildUserAgentWithSettings(activity, settings));
    }

    /**
     * Each view gets its own GiftStarWebClient, bound to this panel and to that view's progress
     * bar.
     */
    private BaseWebViewClient createCallback(CustomWebView webView, ProgressBar progressBar) {
        GiftStarWebClient callback = new GiftStarWebClient(this, webView, progressBar);
        return callback;
    }

    private void setChromeClient(WebView webView) {
        webView.setWebChromeClient(new JsDialogChromeClient(this));
    }

    private void syncCookie() {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        String cookie = PreferenceHelper.getString(activity,
                activity.getString(R.string.pref_key_cookie));

        // Before API 14 the cookie is set on the bare host with an explicit domain attribute; from
        // API 14 on it is set on the dotted domain, so the items and point subdomains both receive
        // it.
        if (DeviceUtils.getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cookieManager.setCookie("videoservice.example", "GaftvTicket=" + cookie + ";domain="
                    + "videoservice.example");
        } else {
            cookieManager.setCookie(".videoservice.example", "GaftvTicket=" + cookie);
        }
        // Flushes the cookie to storage before the gift page load that follows in loadGiftStar.
        CookieSyncManager.getInstance().sync();
    }

    private void loadGiftStar(String userId, String broadcasterId, String broadcastNumber) {

        // The layout appears at once, but neither the web view nor its spinner is made visible
        // here.
        giftStarLayout.setVisibility(View.VISIBLE);
        giftStarWebView.setVisibility(View.GONE);
        giftStarProgress.setVisibility(View.GONE);

        // Cuts the id at the first parenthesis, e.g. "abc(2)" becomes "abc"; an id without one is
        // used whole.
        if (userId.indexOf("(") != -1) {
            userId = userId.substring(0, userId.indexOf("("));
        }
        this.userId = userId;
        // Values are appended without URL encoding, e.g. uid abc, bid xyz and bno 123 give
        // ?pt=mobgiftstar&lc=<version>&uid=abc&bid=xyz&bno=123.
        StringBuffer sb = new StringBuffer();
        sb.append("?pt=").append(PLAYER_TYPE);
        sb.append("&lc=").append(DeviceUtils.getAppVersionName(activity));
        sb.append("&uid=").append(userId);
        sb.append("&bid=").append(broadcasterId);
        sb.append("&bno=").append(broadcastNumber);

        syncCookie();
        loaded = true;
        String url = "https://items.videoservice.example/gift_star.php" + sb.toString();
        giftStarWebView.loadUrl(url);
    }

    final void loadPurchase() {

        purchaseStarLayout.setVisibility(View.VISIBLE);
        purchaseStarWebView.setVisibility(View.GONE);
        purchaseStarProgress.setVisibility(View.GONE);

        StringBuffer sb = new StringBuffer();

        sb.append("?lc=").append(DeviceUtils.getAppVersionName(activity));
        sb.append("&dt=").append("2");
        sb.append("&uid=").append(userId);

        loaded = true;
        String url = "https://point.videoservice.example/view/mobile/purchase/starpurchase.aspx" + sb.toString();
        purchaseStarWebView.loadUrl(url);
    }

    /**
     * Back from the purchase panel hides it and reloads the gift page underneath.
     */
    private void hidePurchaseAndReload() {

        purchaseStarLayout.setVisibility(View.GONE);
        giftStarWebView.reload();
    }

    /**
     * Purchase is cleared before gift. The cookie syncCookie sets has no expiry, so
     * removeSessionCookie drops it, and the next show must sync it again.
     */
    public void release() {
        clearPurchase();
        clearGiftStar();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().stopSync();
    }

    /**
     * isShown is true only if the layout and all its ancestors are visible, so both checks report
     * false while starFrame is gone.
     */
    public boolean isShowing() {
        boolean giftShown = giftStarLayout.isShown();
        boolean purchaseShown = purchaseStarLayout.isShown();
        return (giftShown || purchaseShown);
    }

    /**
     * Stops and wipes the view, then loads about:blank so the old page no longer shows or runs,
     * and finally hides the layout.
     */
    public void clearGiftStar() {
        giftStarWebView.stopLoading();
        giftStarWebView.clearHistory();
        giftStarWebView.clearCache(true);
        giftStarWebView.clearView();
        giftStarWebView.loadUrl("about:blank");
        giftStarLayout.setVisibility(View.GONE);
    }

    public void clearPurchase() {
        purchaseStarWebView.stopLoading();
        purchaseStarWebView.clearHistory();
        purchaseStarWebView.clearCache(true);
        purchaseStarWebView.clearView();
        purchaseStarWebView.loadUrl("about:blank");
        purchaseStarLayout.setVisibility(View.GONE);
    }

    public void show(String uid, String bid, String bno) {
        starFrame.setVisibility(View.VISIBLE);
        loadGiftStar(uid, bid, bno);
    }

    /**
     * Releases the web views and cookies before hiding the frame.
     */
    public void hide() {
        release();
        starFrame.setVisibility(View.GONE);
    }

    /**
     * Only the purchase panel is closed here. When it is not shown, the activity re-enables chat
     * input and the gift panel stays as it is.
     */
    public void handleBack() {
        boolean purchaseShown = purchaseStarLayout.isShown();
        if (purchaseShown) {
            hidePurchaseAndReload();
        } else {
            activity.enableChatInput();
        }
    }

    public void reload() {
        giftStarWebView.reload();
    }
}
