/*
 * Runs the SMS code request off the main thread and posts the outcome to the worker's handler. The
 * outcome is then handled on the thread that created that handler.
 */
package tw.com.pelvanex.android.cert;

import android.os.Message;

import tw.com.pelvanex.android.c.NamedBadge;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class RequestCertTask implements Runnable {

	final SmsCertRequestWorker worker;

	private final String phoneNumber;

	RequestCertTask(SmsCertRequestWorker worker, String phoneNumber) {
		this.worker = worker;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public void run() {

        try {
            NamedBadge badge = ApiManager.requestSmsAuth(worker.activity, phoneNumber);
            // Success carries the returned NamedBadge, and an ApiException carries only its
            // message text. Either message ends the worker's busy state.
            Message msg = worker.handler.obtainMessage(SmsCertRequestWorker.MSG_CERT_REQUESTED, badge);
            worker.handler.sendMessage(msg);
        } catch (ApiException e) {
            Message msg = worker.handler.obtainMessage(SmsCertRequestWorker.MSG_REQUEST_FAILED, e.getMessage());
            worker.handler.sendMessage(msg);
        }
	}
}
