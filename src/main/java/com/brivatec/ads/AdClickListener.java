/*
 * Opens the web page behind the ad on screen. The ad image's tag, set by AdRotationHandler, is the
 * index into OfflineDataLoader.textCache, and the URL found there goes to MeGuideWebViewActivity
 * as its "url" extra.
 */
package com.brivatec.ads;

import android.content.Intent;
import android.view.View;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.web.MeGuideWebViewActivity;

final class AdClickListener implements View.OnClickListener {
	final MeGuideAdsLayout layout;
	AdClickListener(MeGuideAdsLayout layout) {
		this.layout=layout;
	}	
	@Override
	public final void onClick(View v) {
		try{
			//此处需要跳转到ADs 的网页
			int position = (Integer) layout.adImage.getTag();
			String url =  OfflineDataLoader.textCache.get(position);
			// Only values longer than 10 characters open a page. Any exception while reading the
			// tag or the cache is swallowed, so the click then does nothing.
			if(url.length()>10){
				Intent intent = new Intent();
				intent.setClass(layout.context, MeGuideWebViewActivity.class);
				intent.putExtra("url", url);			
				layout.context.startActivity(intent);
			}
		}catch(Exception e){}
	
	}
	
}
