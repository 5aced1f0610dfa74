package tw.com.pelvanex.android.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A push notice or app link: type is the push action ("follow", "featured", "note", ...),
 * broadNo the broadcast, userId/nickname the broadcaster, videoNo a VOD. Written in the order
 * PushMessageCreator reads.
 */
public class PushMessage implements Parcelable {
	public static final Parcelable.Creator<PushMessage> CREATOR = new PushMessageCreator();

	public String type;
	public int broadNo;
	public String userId;
	public String nickname;
	public String videoNo;
	public String imageUrl;
	public long time;
	public int flags;
	public String message;

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int parcelFlags) {
		// The write order is the parcel format. Any field added, removed or moved here must change
		// PushMessageCreator the same way, or every later field reads wrong.
		dest.writeString(type);
		dest.writeInt(broadNo);
		dest.writeString(userId);
		dest.writeString(nickname);
		dest.writeString(videoNo);
		dest.writeString(imageUrl);
		dest.writeLong(time);
		dest.writeInt(flags);
		dest.writeString(message);
	}
}
