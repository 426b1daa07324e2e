/*
 * One album group. The helper bumps count with each added item, so count matches items.size().
 */
package com.brivatec.media;

import java.util.List;

/**
 * 音频集，包含专辑名、数量与音频列表 */
public final class AudioBucket {
	
	public int count = 0;
	public String bucketName;
	public List<AudioItem> items;
}
