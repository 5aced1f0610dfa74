/*
 * Shows the blind overlay with a countdown message and locks the chat controls while it is up; it
 * touches views, so it has to run on the UI thread.
 */
package tw.com.pelvanex.android.player;

import android.view.View;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

class BlindMessageUpdater implements Runnable {

    final PlayerActivity activity;

    private final int seconds, blindType;

    BlindMessageUpdater(PlayerActivity activity, int type, int seconds) {
        this.activity = activity;
        this.blindType = type;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        TextView blindMessage = (TextView) activity.findViewById(R.id.blind_message);

        // Type 3 picks blind_message_3, and every other type, including unknown values, picks
        // blind_message_4. Example: type 3 with seconds 30 fills blind_message_3 with "30".
        switch (blindType) {
            case 3:
                blindMessage.setText(activity.getString(R.string.blind_message_3, String.valueOf(seconds)));
                break;
            default:
                blindMessage.setText(activity.getString(R.string.blind_message_4, String.valueOf(seconds)));
                break;
        }

        // 채팅 버튼들 비활성화
        activity.disableChatInput();
        activity.menuButton.setClickable(false);
        // The audio chat button is touched only when orientation is 2.
        if (activity.orientation == 2)
            activity.chatToggleButton.setClickable(false);
        activity.blindLayout.setVisibility(View.VISIBLE);

    }

}
