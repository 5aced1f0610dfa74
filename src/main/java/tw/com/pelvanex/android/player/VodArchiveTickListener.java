/*
 * Drives a VOD archive player from two periodic ticks. The primary tick refreshes the play time,
 * total time and seek bar while the player view reports state 2 or 3, and blinks the time labels
 * in state 3. The secondary tick replays archived chat: it maps the play position to a 200 ms
 * bucket and appends that bucket's messages, or, once catch-up is on, every bucket since the last
 * one.
 */
package tw.com.pelvanex.android.player;

import android.view.View;

import java.util.ArrayList;

import kr.co.elnerix.core.refresh.PeriodicRefresher;
import kr.co.elnerix.core.util.AndroidUtil;
import kr.co.elnerix.core.util.Logger;

class VodArchiveTickListener implements PeriodicRefresher.RefreshCallback {

    final VodArchivePlayer player;

    VodArchiveTickListener(VodArchivePlayer player) {
        this.player = player;
    }

    @Override
    public void onPrimaryTick() {
        // for player position
        if (player.vodPlayerView == null) {
            return;
        }
        // In any other state the labels and seek bar are left untouched.
        int state = player.vodPlayerView.getState();
        if (state == 2 || state == 3) {
            int currentPosition = player.vodPlayerView.getCurrentPosition();
            int duration = player.vodPlayerView.getDuration();
            // A zero duration shows placeholders, which also keeps the progress division below
            // from dividing by zero.
            if (duration == 0) {
                player.playingTimeText.setText("--:--");
                player.remainTimeText.setText("--:--");
            } else {
                // The background is cleared only when the seconds within the minute are nonzero:
                // 61500 ms gives 61 % 60 = 1, while 60000 to 60999 ms gives 0 and skips it.
                if ((currentPosition / 1000 % 60) > 0) {
                    if (player.vodPlayerView.getBackground() != null) {
                        Logger.error("darwinback", "mVodPlayer.setBackgroundDrawable(null)!!!");
                        player.vodPlayerView.setBackgroundDrawable(null);
                    }
                }
                String timeText = AndroidUtil.formatTime(currentPosition);
                // remainText shows the full duration, not the time left.
                String remainText = AndroidUtil.formatTime(duration);
                player.playingTimeText.setText(timeText);
                player.remainTimeText.setText(remainText);

                // Progress is in thousandths of the duration, so 30000 of 120000 ms gives 250; the
                // long math keeps 1000 times the position from overflowing int.
                long progress = 1000L * currentPosition / duration;
                player.playerSeekBar.setProgress((int) progress);

                // Blinking
                if (player.vodPlayerView.getState() == 3) {
                    player.tickCount++;
                    // In state 3 every fourth tick hides the labels and the other three show them,
                    // which makes them blink; tickCount goes back to 0 on the hiding tick.
                    if (player.tickCount == 4) {
                        player.tickCount = 0;
                        player.playingTimeText.setVisibility(View.INVISIBLE);
                        player.remainTimeText.setVisibility(View.INVISIBLE);
                    } else {
                        player.playingTimeText.setVisibility(View.VISIBLE);
                        player.remainTimeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    player.playingTimeText.setVisibility(View.VISIBLE);
                    player.remainTimeText.setVisibility(View.VISIBLE);
                }


            }
        }
    }

    @Override
    public void onSecondaryTick() {
        if (player.vodPlayerView == null || player.messagesById == null) {
            return;
        }
        if (!player.vodPlayerView.isPlaying()) {
            return;
        }

        int currentPosition = player.vodPlayerView.getCurrentPosition();
        // Buckets are 200 ms wide, so position 12345 ms is bucket 61.
        int positionMil = currentPosition / 200;

        Logger.debug("archive", "current position : " + currentPosition);
        Logger.debug("archive", "current positionMil : " + positionMil);

        // If the current bucket has no messages, the method returns before lastMessagePosition is
        // updated, so the next replay loop starts from the older bucket.
        ArrayList messages = VodArchivePlayer.getMessagesAtPosition(player, positionMil);
        if (messages == null) {
            return;
        }

        // While chatCatchUp is false, only the current bucket is appended, and then catch-up is
        // switched on. After that, each tick walks from lastMessagePosition through positionMil
        // inclusive, skipping empty buckets; for example, 61 to 63 reads buckets 61, 62 and 63 in
        // order.
        if (player.chatCatchUp) {
            for (int i = player.lastMessagePosition; i <= positionMil; i++) {
                Logger.debug("archivechat", "mPrevChatPositionMil~~~::" + player.lastMessagePosition);
                Logger.debug("archivechat", "positionMil~~~::" + positionMil);
                Logger.debug("archivechat", "i~~~~::" + i);
                messages = VodArchivePlayer.getMessagesAtPosition(player, i);
                if (messages != null) {
                    VodArchivePlayer.appendChatMessages(player, messages);
                }
            }
        } else {
            VodArchivePlayer.appendChatMessages(player, messages);
            player.chatCatchUp = true;
        }
        player.lastMessagePosition = positionMil;
    }
}
