// Stand-in for ShareSDK's PlatformDb: the account of a platform (user id and access token). Here a test
// sets the account the user would sign in with (setUserId/setToken).
package cn.sharesdk.framework;

public final class PlatformDb {
	private String userId, token;

	PlatformDb() {
	}

	public synchronized String getUserId() {
		return userId;
	}

	public synchronized void setUserId(String userId) {
		this.userId = userId;
	}

	public synchronized String getToken() {
		return token;
	}

	public synchronized void setToken(String token) {
		this.token = token;
	}
}
