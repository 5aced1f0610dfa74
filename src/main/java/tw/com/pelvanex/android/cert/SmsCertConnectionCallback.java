package tw.com.pelvanex.android.cert;

import android.os.Message;

import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.utils.LoginSession;

/**
 * Posts the sign-in check outcome to the handler: code 5 with the verify message on success, code 4
 * with the error text on failure.
 */
class SmsCertConnectionCallback implements LoginSession.SignInCallback {

    final SmsCertRequestWorker worker;

    private final String message;

    SmsCertConnectionCallback(SmsCertRequestWorker worker, String message) {
        this.worker = worker;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        Message msg = worker.handler.obtainMessage(SmsCertRequestWorker.MSG_CERTIFIED, message);
        worker.handler.sendMessage(msg);
    }

    @Override
    public void onError(ApiException e) {
        Message msg = worker.handler.obtainMessage(SmsCertRequestWorker.MSG_VERIFY_FAILED, e.getMessage());
        worker.handler.sendMessage(msg);
    }
}
