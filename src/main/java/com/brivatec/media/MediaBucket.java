/*
 * Plain holder for one MediaStore bucket: its display name, how many videos it lists, and those
 * videos.
 */
package com.brivatec.media;

import java.util.List;

/**
 * 相册分类
 */
public final class MediaBucket {
	
	public String bucketName;	//分类名称
	public int count; 	//分类下媒体数
	public List<MediaItem> items;	//媒体文件列表
	
	public MediaBucket() {
		count = 0;
	}
	
}
