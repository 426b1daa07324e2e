/*
 * Sends each message, by its "cmd" value, to a static result handler on MeGuideUsersActivity;
 * unknown values are ignored. For 22, an error of "-100" ends handling. Any other value, including
 * "-1" after its toast, shows an update dialog when a user session exists.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

public final class UserMessageHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
	
		super.handleMessage(msg);
		
		Bundle bundle = msg.getData();
		int msgType = bundle.getInt("cmd");	
		switch (msgType) {
			case 128:
		        MeGuideUsersActivity.handleRegistrationCheckResult(bundle);
		        break;
			case 130:
				MeGuideUsersActivity.handleRegisterResult(bundle);
		        break;
			case 132:
				MeGuideUsersActivity.handleLoginResult(bundle);
				break;
			case 134:
				MeGuideUsersActivity.handleUserCheckResult(bundle);
				break;
			case 136:
				MeGuideUsersActivity.handleSessionTokenResult(bundle);
				break;
			case 138:
				MeGuideUsersActivity.handleVerifyCodeResult(bundle);
				break;
			case 140:
				MeGuideUsersActivity.handleSetPasswordResult(bundle);
				break;
			case 22: 
				{
					String error = bundle.getString("Error");
					if ((error != null) && (error.equals("-1"))) {
						MeGuideUsersActivity.showToast("");
					} else if ((error != null) && (error.equals("-100"))) {
						break;
					}
					
					if (OfflineDataLoader.userSession != null){
						// AppUpdater reads userSession while being built, so the null check must
						// come first.
						AppUpdater app = new AppUpdater(MeGuideUsersActivity.appContext);
						app.showUpdateDialog();
					}
					break;
				}
			case 24:
				MeGuideUsersActivity.handleTokenResult(bundle);
				break;
		}
	}
}
