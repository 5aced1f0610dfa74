/*
 * Getter and setter pairs for a channel's id, name, title, URL, icon and description.
 */
package tw.com.pelvanex.android.c;

public class ChannelInfo 
{
	/**
	 * Each field starts as an empty string, so a getter returns "" rather than null until a setter
	 * runs; a setter may still store null.
	 */
	private String id = "";
	private String name = "";
	private String title = "";
	private String url = "";
	private String icon = "";
	private String description = "";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
