/*
 * Receives custom-scheme links and routes them by login state. For ACTION_VIEW intents with a
 * query string, a path containing "live" becomes a PushMessage with a numeric broadNo and userId,
 * and a path containing "vod" becomes one with vodNo and userId. Logged-in users go to
 * BroadListActivity with that message as an extra and FLAG_ACTIVITY_CLEAR_TOP; others go to
 * IntroActivity without it. The activity then finishes itself.
 */
package tw.com.pelvanex.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import tw.com.pelvanex.android.intro.IntroActivity;
import tw.com.pelvanex.android.lists.BroadListActivity;
import tw.com.pelvanex.android.push.PushMessage;
import tw.com.pelvanex.android.utils.DeviceUtils;

/**
 * Entry point for custom scheme links.
 * <p/>
 * CustomSchemeManager handles input from a custom scheme link, then opens the linked broadcast or VOD.
 */
public class CustomSchemeManager extends Activity {

    private static final String TAG = "CustomSchemeManager";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // prepareActivity is called before the superclass callback both here and in onResume.
        DeviceUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Only view intents are routed; any other action starts nothing from here.
        if (TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
            handleDeepLink();
        }
    }

    @Override
    protected void onResume() {
        DeviceUtils.prepareActivity(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void handleDeepLink() {
        boolean isLoggedIn = ((GlobalAfreecaApplication) getApplicationContext()).isLoggedIn;

        Intent intent;

        Uri uri = getIntent().getData();
        String params = uri.getQuery();
        PushMessage message = null;

        // Without a query string no message is built, and a logged-in user gets BroadListActivity
        // with a null message extra.
        if (!TextUtils.isEmpty(params)) {
            String path = uri.getPath();
            if (path != null) {
                // "live" is checked first, so a path containing both words is treated as live.
                if (path.indexOf("live") != -1) { // Live
                    String broadNo = uri.getQueryParameter("broadNo");
                    String userId = uri.getQueryParameter("userId");

                    message = new PushMessage();
                    // Integer.valueOf throws NumberFormatException when broadNo is missing or not
                    // numeric; the message is then dropped and the user is routed by login state.
                    try {
                        message.broadNo = Integer.valueOf(broadNo);
                        message.userId = userId;
                    } catch (NumberFormatException e) {
                        message = null;
                    }

                } else if (path.indexOf("vod") != -1) { // VOD
                    String vodNo = uri.getQueryParameter("vodNo");
                    String userId = uri.getQueryParameter("userId");

                    message = new PushMessage();
                    // vodNo is stored as the raw string, so no number parsing can drop a VOD
                    // message.
                    message.videoNo = vodNo;
                    message.userId = userId;

                }
            }
        }

        if (isLoggedIn) {
            intent = new Intent(this, BroadListActivity.class);
            intent.putExtra("tw.com.pelvanex.intent.action.EXTRA_MESSAGE_DATA", message);
            // CLEAR_TOP removes activities above an existing BroadListActivity, so the link lands
            // on that screen rather than on a stack above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            intent = new Intent(this, IntroActivity.class);
        }

        startActivity(intent);
        // The activity finishes right after routing, so it never stays on the back stack.
        finish();
    }
}
