/*
 * Applies background results to the worker on the handler's own thread. Failures and successes go
 * to the presenter, a verified code starts the sign-in check, and a requested code stores its
 * token.
 */
package tw.com.pelvanex.android.cert;

import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.c.NamedBadge;

/**
 * Message codes: 1 request result, 2 request error, 3 verify result,
 * 4 verify or sign-in error, 5 sign-in check passed.
 */
class SmsCertHandler extends Handler {

	final SmsCertRequestWorker worker;

	SmsCertHandler(SmsCertRequestWorker worker) {
		this.worker = worker;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// String.valueOf turns a null payload into the text "null" rather than failing.
		switch (msg.what) {
        case SmsCertRequestWorker.MSG_REQUEST_FAILED:
            worker.presenter.onRequestFailed(String.valueOf(msg.obj));
            break;
        case SmsCertRequestWorker.MSG_CODE_VERIFIED:
            worker.checkSignInStatus(String.valueOf(msg.obj));
            break;
        case SmsCertRequestWorker.MSG_VERIFY_FAILED:
            worker.presenter.onVerifyFailed(String.valueOf(msg.obj));
            break;
        case SmsCertRequestWorker.MSG_CERTIFIED:
            worker.presenter.onCertified(String.valueOf(msg.obj));
            break;
        case SmsCertRequestWorker.MSG_CERT_REQUESTED:
            NamedBadge namedBadge = (NamedBadge) msg.obj;
            // The badge description becomes the token that VerifyCodeTask later sends with the
            // code.
            worker.token = namedBadge.description;
            worker.presenter.onCertRequested(namedBadge.badgeName);
            break;
        }
		
		// Busy is cleared after every message, including a verified code whose sign-in check is
		// still running.
		worker.busy = false;
	}
}
