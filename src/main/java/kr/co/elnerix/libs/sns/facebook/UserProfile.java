/*
 * Plain holder of profile fields; ProfileParser fills it through the setters and passes it to
 * onProfile.
 */
package kr.co.elnerix.libs.sns.facebook;

public class UserProfile {
	private String id;
	private String name;
	private String email;
	private String pictureUrl;
	private String accessToken;
	private String gender;
	private String firstName;

	/**
	 * Five fields start as "", but gender and firstName stay null until set; ProfileParser sets
	 * both, using "" when they are missing.
	 */
	public UserProfile() {
		id = "";
		name = "";
		email = "";
		pictureUrl = "";
		accessToken = "";
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}
