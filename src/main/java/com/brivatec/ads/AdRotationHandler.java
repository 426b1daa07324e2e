/*
 * Shows the ad for the index that AdRotationTask puts in each message's "index" extra, and tags
 * the image with that index so AdClickListener can look up the matching link. It is created with
 * no looper argument, so it delivers to the thread that builds the layout.
 */
package com.brivatec.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;

final class AdRotationHandler extends Handler{
	final MeGuideAdsLayout layout;
	public  AdRotationHandler(MeGuideAdsLayout layout) {
        super();
        this.layout=layout;
    }
	@Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        int index = data.getInt("index");
        // When the cache is absent or holds no entry at this index, the bundled default ad is
        // shown instead, but the tag still records the index.
        if(OfflineDataLoader.bitmapCache!=null&&OfflineDataLoader.bitmapCache.size()>index){
        	Bitmap oB = OfflineDataLoader.bitmapCache.get(index);
        	layout.adImage.setImageBitmap(oB);
        	layout.adImage.setTag(index);
        }else{
        	Bitmap oB = BitmapFactory.decodeResource(layout.context.getResources(), R.drawable.home1_ads);
        	layout.adImage.setImageBitmap(oB);  
        	layout.adImage.setTag(index);
        }    	
    }
}
