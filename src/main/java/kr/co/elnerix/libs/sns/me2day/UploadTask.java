/*
 * On a background thread, builds a post from the message, caption and image and sends it with the
 * stored app key, user id and user key. It then posts a done or failed task to the login's handler
 * so the callback runs on the handler's thread.
 */
package kr.co.elnerix.libs.sns.me2day;

import app.media.MediaSource;
import app.client.PostSender;
import app.model.Post;

import java.io.File;

class UploadTask implements Runnable {

	final Me2DayLogin login;
	private final String message;
	private final String caption;
	private final boolean remote;
	private final String imageSource;

	UploadTask(Me2DayLogin me2dayLogin, String message, String caption, boolean remote, String imageSource) {
		this.login = me2dayLogin;
		this.message = message;
		this.caption = caption;
		this.remote = remote;
		this.imageSource = imageSource;
	}

	@Override
	public void run() {
		Post post = new Post();
		post.parseTags(message);
		post.setViewCount(1);
		post.setSubtitle(caption);

		File file = null;
		
		if (remote) {
			// Remote images are first downloaded to the temp file; a null result leaves the post
			// without media, but it is still sent.
			file = login.downloadToTempFile(imageSource);
		} else {
			file = new File(imageSource);
		}

		if (file != null) {
			MediaSource media = MediaSource.fromFile(file);
			media.setListener(new UploadProgressListener(this));
			post.setContent(media);
		}

		try {
			
			PostSender sender = new PostSender();
			sender.setAppKey(Me2DaySession.getAppKey(login.context));
			sender.setUserId(Me2DaySession.getUserId(login.context));
			sender.setUserKey(Me2DaySession.getUserKey(login.context));
			sender.send(post);
			
		} catch (Exception e) {
			
			// Any exception from building the sender or sending ends the run here, so
			// UploadDoneTask is posted only after send returns normally.
			login.handler.post(new UploadFailedTask(this));
			
			return;
		}

		login.handler.post(new UploadDoneTask(this));
	}
}
