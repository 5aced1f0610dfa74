package tw.com.pelvanex.android.cert;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import tw.com.pelvanex.android.R;

/**
 * 휴대폰을 이용한 본인인증 컨트롤러
 * AuthCallback 인터페이스를 이용하여 상위 컴포넌트에 결과를 전달해준다.
 */
public class PhoneAuthController {
    /**
     * The host screen implements this to receive every stage of the SMS verification flow. The
     * state codes passed to showStatus are 1 to 6.
     */
    public interface AuthCallback {
        public void showCountryCode(String countryInfo);
        public void showStatus(int state, String message);
        public void startTimer();
        public void resetInput();
        public void showResendLabel();
        public void showTimerText(String timerText);
    }

    private Handler handler;
    private Runnable timerTask;
    /**
     * Package-private so that CountdownTask can count these down directly.
     */
    int minutes, seconds;
    AuthCallback callback;
    private String countryCode;
    Activity activity;
    private SmsCertRequestWorker authRequester;

    public PhoneAuthController(Activity activity) {
        this.activity = activity;
        authRequester = new SmsCertRequestWorker(activity, this);
        handler = new Handler();
        timerTask = new CountdownTask(this);

        // Starts the countdown at 5:00 with nothing posted. The timer runs only after
        // updateCountdown is called.
        resetTimer();
    }
    
    public void setCallback(AuthCallback callback) {
    	this.callback = callback;
    }

    /**
     * 국가정보 확인작업을 진행한다.
     */
    public void showDefaultCountry() {
		CountryCode countryInfo = authRequester.createDefaultCountry();
		setCountry(countryInfo.country, countryInfo.code);
    }

    public void setCountry(String country, String code) {
        // submitPhoneNumber prefixes the country code to the entered number.
        countryCode = code;
        StringBuffer infoBuffer = new StringBuffer();
        infoBuffer.append(country).append("(+").append(countryCode).append(")");
        callback.showCountryCode(infoBuffer.toString());
    }

    public void submitPhoneNumber(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Joins the country code and local number with '#'. For example, "886" and "912345678"
            // become "886#912345678".
            String result = countryCode + "#" + input;
            authRequester.requestCert(result);
            callback.showResendLabel();
        } else callback.showStatus(1,
                activity.getString(R.string.message_insert_phone_num));
    }

    public void submitAuthCode(String input) {
        if (!TextUtils.isEmpty(input))
            authRequester.verifyCode(input);
        else callback.showStatus(3,
                activity.getString(R.string.message_insert_auth_no));
    }

    /**
     * Shows the remaining time as m:ss, for example 4:05. It then posts CountdownTask again in one
     * second, which keeps the countdown running.
     */
    public void updateCountdown() {
        String secondCount = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        String countString = String.valueOf(minutes) + ":" + secondCount;

        callback.showTimerText(countString);
        handler.postDelayed(timerTask, 1000);
    }

    /**
     * Removes any pending tick before resetting, so a restarted countdown never runs two ticks at
     * once.
     */
    public void resetTimer() {
        handler.removeCallbacks(timerTask);

        minutes = 5;
        seconds = 0;
    }

    /**
     * The code was sent: resets to 5:00 before the host restarts the timer, so a retry gets the full
     * time again.
     */
    public void onCertRequested(String message) {
        resetTimer();
        callback.showStatus(2, message);
        callback.startTimer();
    }

    /**
     * The request failed: the screen goes back to its initial state.
     */
    public void onRequestFailed(String message) {
        callback.resetInput();
        callback.showStatus(6, message);
    }

    /**
     * The code was accepted and the sign-in check passed: state 4 closes the screen with RESULT_OK.
     */
    public void onCertified(String message) {
        callback.showStatus(4, message);
    }

    /**
     * The code was refused (or the sign-in check failed): state 5 clears the typed code.
     */
    public void onVerifyFailed(String message) {
        callback.showStatus(5, message);
    }
}
