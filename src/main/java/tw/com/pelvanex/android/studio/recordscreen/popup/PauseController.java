/*
 * Shows or hides the pause overlay of a PlayerActivity. The constructor looks up the overlay views
 * in the activity, hides the overlay and sets its text in bold. setPauseType maps a type code to a
 * visibility, and showPauseLayout hands that to PauseLayoutVisibilityTask on the UI thread, which
 * sets it on pauseLayout.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.player.PlayerActivity;

public class PauseController {

    private String tag = "MobLivecamPauseController";

    private Activity activity = null;
    private FrameLayout frameLayout;
    private TextView pauseText;
    /**
     * Package-private so PauseLayoutVisibilityTask can set its visibility.
     */
    LinearLayout pauseLayout;

    /**
     * Must run after the activity's layout is set, since initViews finds the views by id and hides
     * the overlay at once.
     */
    public PauseController(final PlayerActivity activity) {

        this.activity = activity;
        initViews();
    }

    private void initViews() {
        frameLayout = (FrameLayout) activity.findViewById(R.id.view_frame_layout);
        pauseLayout = (LinearLayout) activity.findViewById(R.id.player_mob_broad_pause_layout);
        pauseLayout.setVisibility(View.GONE);
        pauseText = (TextView) activity.findViewById(R.id.mob_broad_pause_text);
        String strPauseInfo = activity.getString(R.string.mob_broad_pause_info);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(strPauseInfo);
        // The bold span covers the whole resource string, from 0 to its length.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, strPauseInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pauseText.setText(builder);
    }

    // 0: 일시정지 화면 표시, 1: 숨김
    public void setPauseType(int pauseType) {
        Logger.fatal(tag, "[setMobBroadPause]  type : " + pauseType);

        // Codes other than 0 and 1 are logged and otherwise ignored.
        if (pauseType == 0) {
            showPauseLayout(View.VISIBLE);
        } else if (pauseType == 1) {
            showPauseLayout(View.GONE);
        }
    }

    /**
     * Can be called from any thread; runOnUiThread runs the task at once when already on the UI
     * thread and posts it otherwise.
     */
    public void showPauseLayout(final int visibility) {
        Logger.warning(tag, "[setMobBroadPauseLayoutShow]  type : " + visibility);
        activity.runOnUiThread(new PauseLayoutVisibilityTask(this, visibility));
    }

}
