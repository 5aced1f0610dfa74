package tw.com.pelvanex.android.c;

/**
 * Every field starts null, or 0 for viewerCount. The getters can return null until a setter runs.
 */
public class ChatRoomInfo 
{
	private String 	channelId;
	private String 	userId;
	private String 	logoUrl;
	private String 	bannerUrl;
	private String 	streamUrl;
	private String 	nickname;
	private String 	thumbnail;
	private int		viewerCount;
	
	public String getChannelId() {
		return channelId;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getNickname() {
		return nickname;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}
	
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	
	public String getBannerUrl() {
		return bannerUrl;
	}
	
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	
	public String getStreamUrl() {
		return streamUrl;
	}
	
	public void setStreamUrl(String streamUrl) {
		this.streamUrl = streamUrl;
	}
	
	public int getViewerCount() {
		return viewerCount;
	}
	
	public void setViewerCount(int viewerCount) {
		this.viewerCount = viewerCount;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
