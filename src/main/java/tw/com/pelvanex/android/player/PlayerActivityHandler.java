/*
 * Carries out PlayerActivity's MSG_ messages: follow-button state, closing after a follow change,
 * chat and blind releases, ad counting, star-gift alerts and player restarts. It is built with the
 * no-argument Handler constructor, so it runs on the looper of the thread that creates it, which
 * must be the UI thread because most cases touch views.
 */
package tw.com.pelvanex.android.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Timer;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;

class PlayerActivityHandler extends Handler {

    final PlayerActivity activity;

    PlayerActivityHandler(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch(msg.what) {
            case PlayerActivity.MSG_FOLLOWED:
                // There is no break here, so control falls into MSG_SHOW_FOLLOWING; adding one
                // would leave the button unchanged after the toast.
                Toast.makeText(activity.getApplication(), R.string.toast_followed, Toast.LENGTH_SHORT).show();
                // 토스트 표시 후 팔로잉 상태로 변경
            case PlayerActivity.MSG_SHOW_FOLLOWING:
                activity.following = true;
                activity.followButton.setImageResource(R.drawable.bt_following_active);
                activity.followButton.setBackgroundResource(R.drawable.bg_active);
                if (activity.noticeDialog != null && activity.noticeDialog.isShowing()) {
                    activity.noticeDialog.dismiss();
                }
                break;
            case PlayerActivity.MSG_UNFOLLOWED:
                Toast.makeText(activity.getApplication(), R.string.toast_unfollowed, Toast.LENGTH_SHORT).show();
                // 토스트 표시 후 팔로우 상태로 변경
            case PlayerActivity.MSG_SHOW_NOT_FOLLOWING:
                activity.following = false;
                activity.followButton.setImageResource(R.drawable.bt_follow);
                activity.followButton.setBackgroundResource(R.drawable.bg_inactive);
                break;
            case PlayerActivity.MSG_FOLLOW_CHANGED:
                boolean isToastDisplayed;
                // msg.obj must be a Boolean: null fails unboxing with NullPointerException, and
                // other types fail with ClassCastException. The activity finishes in both
                // branches.
                isToastDisplayed = (Boolean) msg.obj;
                if (isToastDisplayed) {
                    activity.following = true;
                    Toast.makeText(activity.getApplication(), R.string.toast_followed, Toast.LENGTH_SHORT).show();
                }
                activity.finish();
                break;
            case PlayerActivity.MSG_CHAT_FILTER_LOADED:
                activity.chatEdit.setEnabled(true);
                break;
            case PlayerActivity.MSG_AD_SHOWN:
                activity.adShownCount++;
                break;
            case PlayerActivity.MSG_BLIND_TIMEOUT:
                activity.releaseBlind();
                break;
            case PlayerActivity.MSG_CHAT_BLOCK_END:
                activity.releaseChatBlock();
                break;
            case PlayerActivity.MSG_STAR_GIFT: {
                activity.showStarAlert();
                PlayerTimerTask playerTimerTask = new PlayerTimerTask(this);
                Timer timer = new Timer();
                // When exactly one star message is queued, the timer task waits 3000 ms; with zero
                // or several queued it waits 1000 ms. Each message starts a new Timer thread.
                if (activity.starMessages.size() == 1) {
                    Logger.warning("PlayerActivity","3000");
                    timer.schedule(playerTimerTask, 3000L);
                } else {
                    Logger.warning("PlayerActivity","1000");
                    timer.schedule(playerTimerTask, 1000L);
                }
                break;
            }
            case PlayerActivity.MSG_RESTART_PLAYER:
                // Order matters: the old player is stopped before restartPlayer is called.
                activity.stopPlayer(true);
                activity.restartPlayer();
                break;
            default:
                break;
        }

    }
}
