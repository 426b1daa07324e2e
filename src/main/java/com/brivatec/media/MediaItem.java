/*
 * Serializable record of one video, so lists of it can travel in an Intent; selected marks a
 * pending grid pick.
 */
package com.brivatec.media;

import java.io.Serializable;

/**
 * 媒体文件
 */
public final class MediaItem implements Serializable {
	public String id;
	public String path;
	public String displayName;
	public String title;
	public String thumbnail;
	public int size;
	public boolean selected;
	
	public MediaItem() {
		selected = false;
	}
	
	
}
