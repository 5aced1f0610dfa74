// Stand-in for the me2day SDK's Post (app.model), which no registry serves: a post's text, its
// #tags, and an optional attachment.
package app.model;

import app.media.MediaSource;

public class Post {

	private String body = "";
	private String tags = "";
	private int viewCount;
	private String subtitle = "";
	private MediaSource content;

	/** The text becomes the body; its words starting with '#' become the tags. */
	public void parseTags(String text) {
		body = text == null ? "" : text;
		StringBuilder found = new StringBuilder();
		for (String word : body.split("\\s+")) {
			if (word.length() > 1 && word.charAt(0) == '#') {
				found.append(found.length() > 0 ? " " : "").append(word.substring(1));
			}
		}
		tags = found.toString();
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle == null ? "" : subtitle;
	}

	public void setContent(MediaSource content) {
		this.content = content;
	}

	public String getBody() {
		return body;
	}

	public String getTags() {
		return tags;
	}

	public int getViewCount() {
		return viewCount;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public MediaSource getContent() {
		return content;
	}
}
