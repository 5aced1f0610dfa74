/*
 * Runnable run on the service's handler that parses the profile JSON into a UserProfile, adds the
 * current access token and hands the profile to the listener. Any exception, whether from
 * malformed JSON, a missing required field or an unexpected picture shape, is reported as
 * ERROR_PROFILE_FETCH instead.
 */
package kr.co.elnerix.libs.sns.facebook;

import org.json.JSONObject;

class ProfileParser implements Runnable {
    final FacebookService owner;
    private final String json;

    ProfileParser(FacebookService facebookService, String json) {
        owner = facebookService;
        this.json = json;
    }

    @Override
	public void run() {
        try {
            JSONObject obj = new JSONObject(json);
            String id = obj.getString("id");
            String name = obj.getString("name");
            // getString throws when a key is absent, so a profile without email fails the whole
            // parse; gender and first_name use optString and become "" when missing.
            String email = obj.getString("email");
            String picUrl = "";
            JSONObject picObj = obj.optJSONObject("picture");
            // The picture is accepted either as an object shaped {"data":{"url":...}} or as a
            // plain string.
            if (picObj!=null) {
            	picUrl = picObj.getJSONObject("data").getString("url");
            }else {
            	picUrl = obj.getString("picture");
            }
            String gender = obj.optString("gender");
            String firstName = obj.optString("first_name");
            
            // getAccessToken returns "" when the session is no longer valid.
            String token = owner.getAccessToken();

            if (owner.listener != null) {
            	UserProfile profile = new UserProfile();
            	profile.setId(id);
            	profile.setName(name);
            	profile.setEmail(email);
            	profile.setPictureUrl(picUrl);
            	profile.setAccessToken(token);
            	profile.setGender(gender);
            	profile.setFirstName(firstName);
                owner.listener.onProfile(profile);
            }
        } catch (Exception e) {
            owner.notifyError(FacebookService.ERROR_PROFILE_FETCH);
        }
    }
}
