/*
 * Turns in-app link strings into actions: after the scheme check, the host picks a group and the
 * path picks the action. Browser links open pages directly through Intents built from the stored
 * Context, while login, close, player and item links go to the optional SchemeCallback, whose
 * boolean answer is returned. Without a callback, those links, unknown hosts and unknown paths all
 * return false. A NullPointerException raised while parsing is logged and also yields false.
 */
package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.utils.UriQueryReader;
import tw.com.pelvanex.android.web.InAppWebActivity;

public class SchemeParser {

    private static final String TAG = "SchemeParser";

    private Context context;
    /**
     * Stays null with the one-argument constructor, so every callback-driven link then returns
     * false.
     */
    private SchemeCallback callback;

    public SchemeParser(Context context) {
        this.context = context;
    }

    public SchemeParser(Context context, SchemeCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    // Handles "twaftv://" links; returns the callback's result or whether the link was consumed
    public boolean handleUrl(String string) {
        try {
            // Uri.parse on a null string throws NullPointerException, which the catch below turns
            // into false.
            Uri uri = Uri.parse(string);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();

            if (!TextUtils.equals(scheme, "twaftv")) {
                return false;
            }

            if (TextUtils.equals(host, "login")) {
                if (TextUtils.equals(path, "/requireLogin")) {
                    if (callback != null) return callback.onRequireLogin();
                }
            } else if (TextUtils.equals(host, "browser")) {
                if (TextUtils.equals(path, "/external")) {
                    // Everything after "url=" is the target; http:// is assumed when no scheme is given
                    String url = query.substring(query.indexOf("url=") + 4);
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // If the viewer cannot be started, the exception is ignored and the link still
                    // counts as handled.
                    try {
                        context.startActivity(intent);
                    }
                    catch (Exception e) {}

                    return true;
                } else if (TextUtils.equals(path, "/inapp")) {
                    // Unlike /external, the URL opens in InAppWebActivity under the
                    // EXTRA_WEBVIEW_URL extra, and this branch returns false after starting it.
                    Intent intent = new Intent(context, InAppWebActivity.class);

                    String url = query.substring(query.indexOf("url=") + 4);
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://" + url;
                    }
                    intent.putExtra("EXTRA_WEBVIEW_URL", url);

                    context.startActivity(intent);

                    return false;
                } else if (TextUtils.equals(path, "/close")) {
                    if (callback != null) return callback.onClose();
                }
            } else if (TextUtils.equals(host, "player")) {
                if (TextUtils.equals(path, "/live")) {
                    String broadNo = UriQueryReader.getLastQueryParameter(uri, "broadNo");
                    String userId = UriQueryReader.getLastQueryParameter(uri, "userId");
                    if (callback != null) return callback.onLiveStream(broadNo, userId);
                } else if (TextUtils.equals(path, "/vod")) {
                    String vodNo = UriQueryReader.getLastQueryParameter(uri, "vodNo");
                    String userId = UriQueryReader.getLastQueryParameter(uri, "userId");
                    if (callback != null) return callback.onVod(vodNo, userId);
                }
            } else if (TextUtils.equals(host, "item")) {
                // Each item path maps to one no-argument callback method; an unknown item path
                // falls through to false.
                if (TextUtils.equals(path, "/buyBalloon")) {
                    if(callback != null) return callback.onBuyBalloon();
                } else if (TextUtils.equals(path, "/buyBalloonClose")) {
                    if(callback != null) return callback.onBuyBalloonClose();
                } else if (TextUtils.equals(path, "/giftBalloonClose")) {
                    if(callback != null) return callback.onGiftBalloonClose();
                } else if (TextUtils.equals(path, "/infoBalloon")) {
                    if(callback != null) return callback.onInfoBalloon();
                }
            }

            return false;
        } catch(NullPointerException e) {
            Logger.fatal(TAG, "", e);
        }

        return false;
    }

    /**
     * Receiver for callback-driven links; each method's return value becomes handleUrl's result.
     */
    public interface SchemeCallback {
        public boolean onRequireLogin();
        public boolean onClose();
        public boolean onLiveStream(String broadNo, String userId);
        public boolean onVod(String vodNo, String userId);
        public boolean onBuyBalloon();
        public boolean onBuyBalloonClose();
        public boolean onGiftBalloonClose();
        public boolean onInfoBalloon();
    }
}
