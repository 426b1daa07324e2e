/*
 * Releases a MediaPlayer as soon as its playback completes, freeing its resources.
 */
package com.brivatec.meguide;

import android.media.MediaPlayer;

/**
 * 音播放结束事件处理程序类
 * 
 *
 */
final class ShakeCompletionListener implements
		MediaPlayer.OnCompletionListener {
	/* 
	 * 外部类实例
	 */
	final ShakeActivity activity;
	
	/**
	 * 构造函数
	 * @param la 外部类实例
	 */
	ShakeCompletionListener(ShakeActivity la) {
		this.activity = la;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
