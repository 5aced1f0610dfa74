package tw.com.pelvanex.android.cert;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * Posts the sign-in check outcome to the handler: code 5 with the phone number on success, code 4
 * with the error text on failure.
 */
class SmsCertConnectionCallback implements LoginSession.SignInCallback {

    final SmsCertRequestWorker worker;

    private final String phoneNumber;

    SmsCertConnectionCallback(SmsCertRequestWorker worker, String phoneNumber) {
        this.worker = worker;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess() {
        Message msg = worker.handler.obtainMessage(5, phoneNumber);
        worker.handler.sendMessage(msg);
    }

    @Override
    public void onError(ApiException e) {
        Message msg = worker.handler.obtainMessage(4, e.getMessage());
        worker.handler.sendMessage(msg);
    }
}
