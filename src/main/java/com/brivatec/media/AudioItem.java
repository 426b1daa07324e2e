/*
 * One audio entry. It is Serializable so that lists of items can travel in Intent extras, and the
 * grid toggles its selected flag.
 */
package com.brivatec.media;

import java.io.Serializable;

/**
 * 音频信息，包括路径，名称，大小等 */
public final class AudioItem implements Serializable {
	
	public String mediaId;
	public String path;
	public String name;
	public String title;
	public int size;
	public boolean selected = false;		
	public String mediaType;
}
