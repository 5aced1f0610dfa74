/*
 * Dispatches messages from worker threads to the matching BasePageActivity methods on the
 * handler's thread. MSG_NO_COMMENTS becomes a page of size 0, which CommentListUpdater treats as
 * the last page; codes without a case are ignored.
 */
package tw.com.pelvanex.android.page;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import tw.com.pelvanex.android.c.UserInfo;

class BasePageHandler extends Handler {
	final BasePageActivity activity;

	BasePageHandler( final BasePageActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage( final Message msg ) {
		switch( msg.what ) {
			case BasePageActivity.MSG_PROFILE:
				UserInfo profile = (UserInfo) msg.obj;
				activity.showProfile( profile );
			break;

			case BasePageActivity.MSG_COMMENTS:
				activity.refreshCommentList(msg.arg1);
			break;

			case BasePageActivity.MSG_NO_COMMENTS:
				activity.refreshCommentList(0);
			break;

			case BasePageActivity.MSG_BACKGROUND:
				Bitmap backgroundImage = (Bitmap) msg.obj;
				activity.setBackground(backgroundImage);
			break;

			case BasePageActivity.MSG_THUMBNAIL:
				Bitmap thumbnail = (Bitmap) msg.obj;
				activity.setThumbnail(thumbnail);
			break;
		}
	}
}
