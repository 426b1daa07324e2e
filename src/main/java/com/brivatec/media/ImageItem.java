/*
 * Serializable record of one picture; lists of these travel between pages as intent extras. The
 * selected field holds the picker's checked state for that picture.
 */
package com.brivatec.media;

import java.io.Serializable;

/**
 * 图片项<br/>
 * 包含图片ID、缩略图地址、图片实际地址、选中标志位等信息
 */
public final class ImageItem implements Serializable {

	public String imageId;
	public int position;
	public String thumbnailPath;
	public String imagePath;
	public boolean selected = false;
	public String displayName;
	public String bucketId;
}
