/*
 * Watches the account field of the mobile recovery screen. Whenever the text passes the activity's
 * phone check, it stores the number in the activity's static userName, points NetDataLoader at the
 * activity's requestTask handler, copies the loader's loop handler into the activity and asks the
 * activity to check the user.
 */
package com.brivatec.users;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivatec.loader.NetDataLoader;

final class ForgetMobileAccountWatcher implements TextWatcher{
	
	final MeGuideUsersForgetMobileActivity activity;
	ForgetMobileAccountWatcher(MeGuideUsersForgetMobileActivity activity){
		this.activity=activity;
	}

	public final void afterTextChanged(Editable s) {
		String str = s.toString();
		// Every edit that leaves a valid phone number stores the account and checks the user
		// again.
		if(MeGuideUsersForgetMobileActivity.isValidPhone(str)){  //如果是有效的手机号码
			MeGuideUsersForgetMobileActivity.userName=str;
			//更新数据加载器的消息处理器
			do{
				// Re-registered and slept 100 ms per pass on the calling thread until
				// NetDataLoader reports a non-null UI handler, so the loop handler below is read
				// only after the registration shows.
				NetDataLoader.setUiHandler(MeGuideUsersForgetMobileActivity.requestTask);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while(NetDataLoader.getUiHandler()==null);
			MeGuideUsersForgetMobileActivity.handler=NetDataLoader.getLoopHandler();
			
			MeGuideUsersForgetMobileActivity.requestUserCheck();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
}
