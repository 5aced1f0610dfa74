/*
 * Rebuilds PushMessage objects from a Parcel for Android's Parcelable machinery.
 */
package tw.com.pelvanex.android.push;

import android.os.Parcel;
import android.os.Parcelable;

class PushMessageCreator implements Parcelable.Creator<PushMessage> {
	@Override
	public PushMessage createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public PushMessage[] newArray(int size) {
		return createArray(size);
	}

	/**
	 * Fields are read in a fixed order (type, broadNo, userId, nickname, videoNo, imageUrl, time,
	 * flags, message). That order must match the order in which they were written, or every later
	 * field is misread.
	 */
	public PushMessage readFromParcel(Parcel p) {
		PushMessage pushMsg = new PushMessage();
		pushMsg.type = p.readString();
		pushMsg.broadNo = p.readInt();
		pushMsg.userId = p.readString();
		pushMsg.nickname = p.readString();
		pushMsg.videoNo = p.readString();
		pushMsg.imageUrl = p.readString();
		pushMsg.time = p.readLong();
		pushMsg.flags = p.readInt();
		pushMsg.message = p.readString();
		return pushMsg;
	}

	public PushMessage[] createArray(int size) {
		return new PushMessage[size];
	}
}
