/*
 * Holder for a named group of ImageItem entries; items stays null until assigned.
 */
package com.brivatec.media;

import java.util.List;

public final class ImageBucket {

	public ImageBucket() {
		count = 0;
	}

	public int count;
	public String name;
	public List<ImageItem> items;
}
