/*
 * Starts SMS code requests and code checks on new background threads, one at a time, and keeps the
 * token from a request for the later check. Results return as messages to SmsCertHandler, which
 * reports them to the presenter and clears busy.
 */
package tw.com.pelvanex.android.cert;

import android.app.Activity;
import android.os.Handler;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.utils.LoginSession;

public class SmsCertRequestWorker {

    static final int MSG_CERT_REQUESTED = 1;
    static final int MSG_REQUEST_FAILED = 2;
    static final int MSG_CODE_VERIFIED = 3;
    static final int MSG_VERIFY_FAILED = 4;
    static final int MSG_CERTIFIED = 5;

    Activity activity;
    PhoneAuthController presenter;

    String token;
    boolean busy;
    Handler handler;

    public SmsCertRequestWorker(Activity activity, PhoneAuthController presenter) {
        this.activity = activity;
        this.presenter = presenter;
        // Creating the handler here ties it to the looper of the thread that builds this worker.
        handler = new SmsCertHandler(this);
    }

    public CountryCode createDefaultCountry() {
        // The default resource uses the same country/code form as the picker list, and a value
        // with no slash throws.
        String[] tokens = activity.getString(R.string.init_international_code).split("/");
        CountryCode code = new CountryCode();
        code.country = tokens[0];
        code.code = tokens[1];
        return code;
    }

    public void requestCert(String phoneNumber) {
        // While a task is running, a second call is ignored without notice. Busy is set before the
        // thread starts and is cleared only by the handler.
        if (busy) return;

        busy = true;
        Runnable task = new RequestCertTask(this, phoneNumber);
        new Thread(task).start();
    }

    public void verifyCode(String code) {
        if (busy) return;

        busy = true;
        Runnable task = new VerifyCodeTask(this, code);
        new Thread(task).start();
    }

    final void checkSignInStatus(String message) {
        LoginSession.checkSignInStatus(
                activity,
                new SmsCertConnectionCallback(this, message)
        );
    }

    public void clearToken() {
        token = null;
    }
}
