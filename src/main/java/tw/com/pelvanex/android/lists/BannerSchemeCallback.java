/*
 * Turns banner link callbacks from the web view client into player launches. Each override builds
 * an explicit intent on the context held by the listener's adapter, copies the broadcast or VOD
 * number and the BJ id into extras, and starts that activity. Returning true tells the base client
 * that the link was consumed.
 */
package tw.com.pelvanex.android.lists;

import android.content.Intent;

import tw.com.pelvanex.android.custom.BaseWebViewClient;
import tw.com.pelvanex.android.player.PlayerActivity;
import tw.com.pelvanex.android.player.VodArchivePlayer;

/**
 * Scheme callback of a banner click: "twaftv://player/live" opens the live player and
 * "twaftv://player/vod" the VOD player; other links are not handled.
 */
class BannerSchemeCallback extends BaseWebViewClient {
  /**
   * Used only to reach the adapter's context; no method of the listener itself is called.
   */
  final ActionClickListener listener;

  BannerSchemeCallback(ActionClickListener listener) {
    this.listener = listener;
  }

  @Override
  public boolean onLiveStream(String broadNo, String userId) {
    Intent intent = new Intent(listener.adapter.context, PlayerActivity.class);
    intent.putExtra("key_broad_no", broadNo);
    intent.putExtra("EXTRA_BJ_ID", userId);
    intent.putExtra("EXTRA_SERVICE_TYPE", -1);
    listener.adapter.context.startActivity(intent);
    return true;
  }

  @Override
  public boolean onVod(String vodNo, String userId) {
    Intent intent = new Intent(listener.adapter.context, VodArchivePlayer.class);
    intent.putExtra("EXTRA_BJ_ID", userId);
    intent.putExtra("EXTRA_VIDEO_NUMBER", vodNo);
    listener.adapter.context.startActivity(intent);
    return true;
  }
}
