/*
 * Java side of a native streaming library: its native methods connect, send data, set broadcast
 * info and send chat, and native code calls back the methods marked NativeCallback. Those
 * callbacks decode byte arrays with TARGET_CHARSET and forward events to the listener given at
 * construction. Each callback checks for a null listener first, so an instance made with null just
 * logs or drops events. The three av libraries and NdkMal are loaded once, when the class is first
 * initialized.
 */
package kr.co.elnerix.libs.afreeca.studio;

import java.io.UnsupportedEncodingException;

import kr.co.elnerix.core.annotation.NativeCallback;
import kr.co.elnerix.core.util.HangulUtil;
import kr.co.elnerix.core.util.Logger;

public class NdkMal
{

	/**
	 * Change types onUserChange recognizes; they are passed unchanged to onUserChanged, and any
	 * other value is dropped.
	 */
	public static final int USER_IN = 1;
	public static final int USER_OUT = 0;
	public static final int USER_NICKNAME_CHANGE = 2;

	private static final String TAG = NdkMal.class.getSimpleName();
	/**
	 * Public and not final, so reassigning it changes how every later callback decodes text; a
	 * name the platform does not support makes those callbacks log and drop their event.
	 */
	public String TARGET_CHARSET = "KSC5601";
	private NotifyListener mCallback;

	/**
	 * Runs once at class initialization, so a missing library fails there and no native method is
	 * reachable before all four are loaded.
	 */
	static
	{
		System.loadLibrary("avutil");
		System.loadLibrary("avcodec");
		System.loadLibrary("avformat");
		System.loadLibrary("NdkMal");
	}

	private NdkMal()
	{
	}

	public NdkMal(NotifyListener listener)
	{
		mCallback = listener;
	}

	//Native Functions
	public native boolean connect(String host, int port);

	public native void disconnect(int reason);

	public native void free();

	public native boolean initFromFile(String filePath);

	public native boolean send(byte[] data, int length);

	public native boolean setBroadInfo(String title, String password,
			byte[] ext, String tags, int streamType, int streamRelay,
			int streamRate, String sid, int bitrate);

	public native boolean sendChatMsg(byte[] message);

	public native boolean changeBroadInfo(byte[] title, int streamRelay);

	public native boolean setVideoTalkInfo(byte[] category);

	/**
	 * Maps a native status code to a listener call: connected and disconnected get their own
	 * methods, every listed error code goes unchanged to onErrorCode, and the 2xx values go to
	 * onStatusChanged. For example, -1002 becomes onErrorCode(-1002). Any other code is only
	 * logged.
	 */
	@NativeCallback
	public void onNotify(int statusCode)
	{
		Logger.debug(TAG, "NotiFy============>" + statusCode);

		switch (statusCode)
		{
		case StatusCode.MSG_CONNECTED:
			if (mCallback != null) mCallback.onConnected();
			break;
		case StatusCode.MSG_DISCONNECTED:
			if (mCallback != null) mCallback.onConnectionClosed();
			break;

		case StatusCode.ERROR_TIMEOUT:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_TIMEOUT);
			break;
		case StatusCode.ERROR_NETWORK:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_NETWORK);
			break;
		case StatusCode.ERROR_CANCELLED:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_CANCELLED);
			break;
		case StatusCode.ERROR_GENERAL:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_GENERAL);
			break;

		case StatusCode.STATUS_ACCEPTED:
			if (mCallback != null) mCallback.onStatusChanged(StatusCode.STATUS_ACCEPTED);
			break;
		case StatusCode.STATUS_PENDING:
			if (mCallback != null) mCallback.onStatusChanged(StatusCode.STATUS_PENDING);
			break;
		case StatusCode.STATUS_REJECTED:
			if (mCallback != null) mCallback.onStatusChanged(StatusCode.STATUS_REJECTED);
			break;

		case StatusCode.ERROR_INVALID_STREAM:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_INVALID_STREAM);
			break;
		case StatusCode.ERROR_AUTH_FAILED:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_AUTH_FAILED);
			break;
		case StatusCode.ERROR_SERVER_BUSY:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_SERVER_BUSY);
			break;
		case StatusCode.ERROR_NOT_FOUND:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_NOT_FOUND);
			break;
		case StatusCode.ERROR_READ_TIMEOUT:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_READ_TIMEOUT);
			break;
		case StatusCode.ERROR_WRITE_FAILED:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_WRITE_FAILED);
			break;
		case StatusCode.ERROR_QUOTA_EXCEEDED:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_QUOTA_EXCEEDED);
			break;
		case StatusCode.ERROR_SESSION_EXPIRED:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_SESSION_EXPIRED);
			break;
		case StatusCode.ERROR_PROTOCOL:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_PROTOCOL);
			break;
		case StatusCode.ERROR_RESOURCE:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_RESOURCE);
			break;
		case StatusCode.ERROR_UNSUPPORTED:
			if (mCallback != null) mCallback.onErrorCode(StatusCode.ERROR_UNSUPPORTED);
			break;
		}
	}

	@NativeCallback
	public void onUserChange(int changeType, byte[] user_id, byte[] user_nick)
	{

		try
		{
			// Both strings are decoded before changeType is checked, so an encoding failure drops
			// the event whatever its type.
			String id = new String(user_id, TARGET_CHARSET);
			String nick = new String(user_nick, TARGET_CHARSET);

			switch (changeType)
			{
			case USER_OUT:
				if (mCallback != null) mCallback.onUserChanged(USER_OUT, id, nick);
				break;
			case USER_IN:
				if (mCallback != null) mCallback.onUserChanged(USER_IN, id, nick);
				break;
			case USER_NICKNAME_CHANGE:
				if (mCallback != null) mCallback.onUserChanged(USER_NICKNAME_CHANGE, id, nick);
				break;
			}
		} catch (UnsupportedEncodingException e)
		{
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		}

	}

	/**
	 * Counts are forwarded unchanged and in the same order as the native call gives them.
	 */
	@NativeCallback
	public void onBroadInformation(int viewer_count_total, int view_count,
			int view_count_preson, int af_star_cnt, int af_fan_cnt,
			int viewer_count_member)
	{
		if (mCallback != null) mCallback.onBroadInfo(viewer_count_total, view_count, view_count_preson, af_star_cnt, af_fan_cnt, viewer_count_member);
	}

	@NativeCallback
	public void onChat(byte[] user_id, byte[] msg)
	{
		try
		{
			String id = new String(user_id, TARGET_CHARSET);
			String message = new String(msg, TARGET_CHARSET);
			// Only the message goes through HangulUtil.stripHtmlTags; the sender id is delivered
			// as decoded.
			message = HangulUtil.stripHtmlTags(message);
			if (mCallback != null) mCallback.onChatReceived(id, message);
		} catch (UnsupportedEncodingException e)
		{
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
		}
	}

	@NativeCallback
	public void onBallon(int user_no, byte[] nick, byte[] balloon_title)
	{
		String sUserNo;
		String sUserNick;
		String sBalloonTitle;
		try
		{

			// The number becomes its decimal digits, such as 12345 giving "12345", which are plain
			// ASCII in both the default charset and TARGET_CHARSET.
			sUserNo = new String(Integer.toString(user_no).getBytes(), TARGET_CHARSET);
			sUserNick = new String(nick, TARGET_CHARSET);
			sBalloonTitle = new String(balloon_title, TARGET_CHARSET);

		} catch (Exception e)
		{
			// The catch takes any Exception, not only encoding failures, and returns so the
			// listener gets no partial event.
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}

		if (mCallback != null) mCallback.onBalloonReceived(sUserNo, sUserNick, sBalloonTitle);

	}

	/**
	 * Forwards the user number as text, the nick, and the sticker title in the listener's message
	 * slot, decoded the same way as in onBallon.
	 */
	@NativeCallback
	public void onSticker(int user_no, int step, byte[] nick,
			byte[] sticker_title, byte[] item_title, byte[] url)
	{
		String sUserNo;
		String sUserNick;
		String sStickerTitle;
		try
		{
			sUserNo = new String(Integer.toString(user_no).getBytes(), TARGET_CHARSET);
			sUserNick = new String(nick, TARGET_CHARSET);
			sStickerTitle = new String(sticker_title, TARGET_CHARSET);

		} catch (Exception e)
		{
			Logger.fatal(TAG, "[NLog][" + e + "]", e);
			return;
		}

		if (mCallback != null) mCallback.onStickerReceived(sUserNo, sUserNick, sStickerTitle);
	}

	/**
	 * Receiver for events from the native callbacks; every String argument arrives already decoded
	 * with TARGET_CHARSET.
	 */
	public interface NotifyListener
	{
		public void onConnected();

		public void onConnectionClosed();

		public void onErrorCode(int error);

		public void onStatusChanged(int status);

		public void onUserChanged(int type, String id, String nick);

		public void onBroadInfo(int viewerTotal, int viewCount, int viewPerson, int AfStarCount, int AfFanCount, int viewerMember);

		public void onChatReceived(String id, String message);

		public void onBalloonReceived(String id, String nick, String message);

		public void onStickerReceived(String id, String nick, String message);

	}

	/**
	 * Values onNotify matches: negative codes are errors, 201 to 203 are statuses, and 10 and 11
	 * mark connect and disconnect.
	 */
	public class StatusCode
	{

		public static final int ERROR_GENERAL = -1;
		public static final int ERROR_TIMEOUT = -2;
		public static final int ERROR_NETWORK = -3;
		public static final int ERROR_CANCELLED = -4;

		public static final int STATUS_ACCEPTED = 201;
		public static final int STATUS_PENDING = 202;
		public static final int STATUS_REJECTED = 203;

		public static final int ERROR_INVALID_STREAM = -1001;
		public static final int ERROR_AUTH_FAILED = -1002;
		public static final int ERROR_SERVER_BUSY = -1003;
		public static final int ERROR_NOT_FOUND = -1004;
		public static final int ERROR_READ_TIMEOUT = -1005;
		public static final int ERROR_WRITE_FAILED = -1006;
		public static final int ERROR_QUOTA_EXCEEDED = -1007;
		public static final int ERROR_SESSION_EXPIRED = -1008;
		public static final int ERROR_PROTOCOL = -1009;
		public static final int ERROR_RESOURCE = -1010;
		public static final int ERROR_UNSUPPORTED = -1011;

		public static final int MSG_CONNECTED = 10;
		public static final int MSG_DISCONNECTED = 11;

	}

}
