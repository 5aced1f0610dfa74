package tw.com.pelvanex.android.utils;

import android.content.Context;
import android.content.Intent;

import tw.com.pelvanex.android.R;

/**
 * Shares a broadcaster's channel or one of their videos as text through the system share sheet.
 * The channel address is the public one the studio shows ("http://studio.example/" + user id).
 */
public class ShareHelper {

	private static final String CHANNEL_URL = "http://studio.example/";

	private final Context context;

	/**
	 * Each getInstance call makes a new helper; nothing is shared between calls.
	 */
	private ShareHelper(Context context) {
		this.context = context;
	}

	public static ShareHelper getInstance(Context context) {
		return new ShareHelper(context);
	}

	public void shareChannel(String bjId, String title) {
		share(title, CHANNEL_URL + bjId);
	}

	public void shareVideo(String bjId, String vodNo, String title) {
		share(title, CHANNEL_URL + bjId + "/" + vodNo);
	}

	private void share(String title, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// With a null title the text is just the address. Otherwise it is the title, a space and
		// the address.
		send.putExtra(Intent.EXTRA_TEXT, title == null ? url : title + " " + url);
		Intent chooser = Intent.createChooser(send, context.getString(R.string.title_share));
		// NEW_TASK lets a non-activity context, such as the application, start the chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
