/*
 * Start menu for screen recording, inflated from recordscreen_start_menu and exposed through
 * getters. setMode picks the resume or play button. In the paused state it shows timerView and
 * starts a five-minute countdown driven by ResumeTimerTask on handler, which reads and writes
 * startTime, timeExpired, calendar and broadcastIntent here. When the countdown runs out, the task
 * calls showTimeoutDialog and broadcasts an end event.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.popup.RecordScreenPopUpController;

public class RecordStartView extends LinearLayout {

    String logTag = "RecordScreenStartView";
    private LayoutInflater inflater = null;
    LinearLayout containerView = null;
    private View menuView = null;
    Context context = null;
    private ImageView buttonView = null;
    TextView timerView = null;
    int imgViewWidth = 0;
    int imgViewHeight = 0;
    Intent broadcastIntent = null;

    boolean timeExpired = false;
    long startTime;
    /**
     * Countdown length: 300 * 1000 ms is five minutes, matching the "05:00" text set by
     * resetValues.
     */
    long timeLimitMs = 300*1000L;
    Calendar calendar = null;
    private int mode = 0;
    private boolean timerRunning = false;
    Handler handler;
    AlertDialog alertDialog = null;

    public RecordStartView(Context context) {
        super(context);
        this.context = context;
        handler = new Handler();
        calendar = Calendar.getInstance();
        initView();
    }

    final void showTimeoutDialog(){

        // TYPE_SYSTEM_ALERT lets the dialog appear without an activity window, which needs the
        // system alert window permission; the dim flag is cleared so content behind stays
        // undimmed.
        AlertDialog.Builder ab = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        ab.setMessage(context.getString(R.string.screenrecord_pause_5minute_over_message));
        ab.setCancelable(true);
        ab.setPositiveButton(R.string.common_txt_ok, new DismissClickListener(this));
        alertDialog = ab.create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        alertDialog.show();
    }

    /**
     * One instance is kept so that removeCallbacks in stopTimer matches the task posted by
     * startTimer and reposted by the task itself.
     */
    private Runnable timerTick = new ResumeTimerTask(this);

    private void initView() {

        Logger.warning(logTag, "[initView] ");

        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        menuView = inflater.inflate(R.layout.recordscreen_start_menu, null);

        containerView = (LinearLayout) menuView.findViewById(R.id.rs_menu_start_container);
        buttonView = (ImageView) menuView.findViewById(R.id.screen_start_menu_start);
        timerView = (TextView) menuView.findViewById(R.id.screen_resume_time);

        containerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));

        resetValues();
    }

    public void setMode(int mode) {

        Logger.warning(logTag, "[setMode] : " + mode);

        // Stopping and resetting first means every call with STATE_PAUSED restarts the full five
        // minutes instead of adding a second tick chain.
        if (timerRunning) {
            stopTimer();
        }
        resetValues();

        if (mode == RecordScreenPopUpController.STATE_PAUSED) {

            buttonView.setBackgroundResource(R.drawable.selector_btn_recordscreen_resume);
            timerView.setVisibility(View.VISIBLE);
            startTimer();
        } else {

            buttonView.setBackgroundResource(R.drawable.selector_btn_recordscreen_play);
            timerView.setVisibility(View.GONE);
        }


        this.mode = mode;

    }

    private void resetValues() {

        Logger.warning(logTag, "[initValue] : ");
        // The null check allows a call before timerView is found; initView calls this only after
        // the lookup.
        if (timerView != null) {
            timerView.setText("05:00");
        }

        this.timeExpired = false;
        this.timerRunning = false;

    }

    public void startTimer() {
        // startTime is taken before posting, so the first tick, about one second later, shows
        // about 04:59.
        startTime = System.currentTimeMillis();
        handler.postDelayed(timerTick, 1000);
        timerRunning = true;

    }

    public void stopTimer() {
        // Only removes a pending tick; timerRunning and timeExpired keep their values.
        handler.removeCallbacks(timerTick);
    }

    public int getImgViewHeight() {
        return this.imgViewHeight;
    }

    public int getImgViewWidth() {
        return this.imgViewWidth;
    }

    public ImageView getButtonView() {
        return buttonView;
    }

    public LinearLayout getContainerView() {
        return this.containerView;
    }

    public TextView getTimerView() {
        Logger.warning(logTag, "[getTimerView ] view : " + timerView);
        return timerView;
    }
}
