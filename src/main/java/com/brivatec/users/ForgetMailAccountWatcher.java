/*
 * Watches the account field of the mail recovery screen. Whenever the text passes the activity's
 * email check, it stores the address in the activity's static userName, points NetDataLoader at
 * the activity's requestTask handler, copies the loader's loop handler into the activity and asks
 * the activity to check the user.
 */
package com.brivatec.users;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivatec.loader.NetDataLoader;

final class ForgetMailAccountWatcher implements TextWatcher{
	
	final MeGuideUsersForgetMailActivity activity;
	ForgetMailAccountWatcher(MeGuideUsersForgetMailActivity activity){
		this.activity=activity;
	}

	public final void afterTextChanged(Editable s) {
		String str = s.toString();
		// Every edit that leaves a valid address stores the account and checks the user again.
		if(MeGuideUsersForgetMailActivity.isValidEmail(str)){  //如果是有效的邮箱
			MeGuideUsersForgetMailActivity.userName=str;
			//更新数据加载器的消息处理器
			do{
				NetDataLoader.setUiHandler(MeGuideUsersForgetMailActivity.requestTask);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}while(NetDataLoader.getUiHandler()==null);
			MeGuideUsersForgetMailActivity.handler=NetDataLoader.getLoopHandler();
			
			MeGuideUsersForgetMailActivity.requestUserCheck();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}
	
}
