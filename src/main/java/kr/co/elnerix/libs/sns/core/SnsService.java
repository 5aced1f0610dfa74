/*
 * Login lifecycle contract for a social network service.
 */
package kr.co.elnerix.libs.sns.core;

public interface SnsService {
	
	public void initialize();
	
	public void login();
	
	public void logout();
	
	public void toggleLogin();
	
	public boolean isLoggedIn();
}
