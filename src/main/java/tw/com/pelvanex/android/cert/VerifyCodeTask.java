/*
 * Checks the typed SMS code off the main thread, sending it with the token saved from the request.
 * It posts the badge name on success, or the error text on failure, to the worker's handler.
 */
package tw.com.pelvanex.android.cert;

import android.os.Message;

import tw.com.pelvanex.android.c.Badge;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class VerifyCodeTask implements Runnable {

	final SmsCertRequestWorker worker;

	private final String code;

	VerifyCodeTask(SmsCertRequestWorker worker, String code) {
		this.worker = worker;
		this.code = code;
	}

	@Override
	public void run() {


        try {

            // worker.token is still null here if no request has succeeded yet or clearToken has
            // run.
            Badge badge = ApiManager.verifySmsAuth(worker.activity, code, worker.token);
            Message msg = worker.handler.obtainMessage(SmsCertRequestWorker.MSG_CODE_VERIFIED, badge.badgeName);
            worker.handler.sendMessage(msg);

        } catch (ApiException e) {
            Message msg = worker.handler.obtainMessage(SmsCertRequestWorker.MSG_VERIFY_FAILED, e.getMessage());
            worker.handler.sendMessage(msg);
        }
	}
}
