/*
 * Receives progress events for the image UploadTask attaches and discards them, so callers see
 * only start, completion or failure.
 */
package kr.co.elnerix.libs.sns.me2day;

import app.client.progress.Progress;
import app.client.progress.ProgressListener;

class UploadProgressListener implements ProgressListener {

	final UploadTask task;
	
	UploadProgressListener(UploadTask uploadTask) {
		this.task = uploadTask;
	}
	
	@Override
	public void onProgress(Progress progress) {
		// Upload progress is not reported.
	}
}
