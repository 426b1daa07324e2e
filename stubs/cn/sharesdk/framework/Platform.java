// Stand-in for ShareSDK's Platform (sign-in through a social network's servers): authorize and showUser
// sign in with the account set on the platform's db: when it has a user id, the listener gets onComplete
// (and the platform is valid from then on), else onCancel (the user backed out), through the main Looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private boolean valid;

	public PlatformDb getDb() {
		return db;
	}

	/** Whether the user has signed in here. */
	public synchronized boolean isValid() {
		return valid;
	}

	/** Signs out and forgets the account. */
	public synchronized void removeAccount() {
		valid = false;
		db.setUserId(null);
		db.setToken(null);
	}

	public synchronized void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** true = sign in through the web page rather than the platform's own app (the same here). */
	public void SSOSetting(boolean disabled) {
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	/** Signs in if needed and fetches the user's info (account null = the signed-in user). */
	public void showUser(String account) {
		// The account argument is ignored in this stub, and the result map holds only "id".
		// ShareSDK instead fetches the profile of the named account, or of the signed-in user when
		// the argument is null.
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(final int action) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				PlatformActionListener l;
				String userId = db.getUserId();
				synchronized (Platform.this) {
					l = listener;
					if (userId != null && userId.length() > 0) {
						valid = true;
					}
				}
				if (l == null) {
					return;
				}
				if (userId == null || userId.length() == 0) {
					l.onCancel(Platform.this, action);
					return;
				}
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				l.onComplete(Platform.this, action, res);
			}
		});
	}
}
