/*
 * ShareSDK listener that turns the outcome of a user-info request into a Message for the helper's
 * callback, posted through UIHandler. Completion sends cmd 161 with the platform's stored user id
 * and token. Cancellation sends 162 and errors send 163. Each message is tagged with the current
 * static thirdType.
 */
package com.brivatec.users;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.UIHandler;

import java.util.HashMap;

final class ThirdPartyLoginListener implements PlatformActionListener {
	
	final ThirdPartyLoginHelper helper;
	
	ThirdPartyLoginListener(ThirdPartyLoginHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onError(Platform platform, int action, Throwable t) {
		// Only user-info actions are reported to the callback. Every error's stack trace is
		// printed, whatever the action.
		if (action == Platform.ACTION_USER_INFOR) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", 163);
			bundle.putInt("thirdType", ThirdPartyLoginHelper.thirdType);
			message.setData(bundle);
			UIHandler.sendMessage(message, helper.callback);
		}
		t.printStackTrace();
	}

	@Override
	public final void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// The id and token come from the platform's local record, the same source authorize
			// uses on its shortcut path, so the callback receives the same bundle shape from both
			// routes.
			String userId = platform.getDb().getUserId();
			String accessToken = platform.getDb().getToken();
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", 161);
			bundle.putInt("thirdType", ThirdPartyLoginHelper.thirdType);
			bundle.putString("userId", userId);
			bundle.putString("accessToken",  accessToken);
			message.setData(bundle);
			UIHandler.sendMessage(message, helper.callback);
			// The raw response map is only logged; it is not forwarded in the message.
			Log.i("ThirdPartSharesLogin", "=="+res);
		}
	}

	@Override
	public final void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("cmd", 162);
			bundle.putInt("thirdType", ThirdPartyLoginHelper.thirdType);
			message.setData(bundle);
			UIHandler.sendMessage(message, helper.callback);
		}
	}

}
