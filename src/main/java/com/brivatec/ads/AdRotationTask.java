/*
 * Background loop that, while MeGuideAdsLayout.running is true, posts the shared static index to
 * the layout's handler every 2000 ms and then advances it, wrapping to 0 at the size of
 * OfflineDataLoader.bitmapCache.
 */
package com.brivatec.ads;

import android.os.Bundle;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;

final class AdRotationTask implements Runnable{
	final MeGuideAdsLayout layout;
	AdRotationTask(MeGuideAdsLayout layout) {
		this.layout=layout;
	}
	@Override
	public final void run(){
		int sleepCount =2000;
		while(MeGuideAdsLayout.running){
	    	Message message =layout.handler.obtainMessage();
	    	
	    	//bundle
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("index", MeGuideAdsLayout.currentIndex);
	    	message.setData(bundle);	 	
	    	
	    	message.sendToTarget();  
	    	// The index advances after the send, so the first message carries the current value;
	    	// with 3 cached bitmaps the sequence is 0, 1, 2, 0, 1 and so on.
	    	MeGuideAdsLayout.currentIndex = MeGuideAdsLayout.currentIndex+1; 
	    	if (MeGuideAdsLayout.currentIndex >= (OfflineDataLoader.bitmapCache.size())) {
	    		MeGuideAdsLayout.currentIndex = 0;
	        }
	    	try {   
	    		Thread.sleep(sleepCount);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}   
		}
	}
	
	
}
