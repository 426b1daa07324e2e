/*
 * Plain data holder; param has a non-null default, size starts at zero, unselected.
 */
package com.brivatec.cache;

/**
 * 一个可离线下载的语音(发音人), 及其在下载对话框中的大小和勾选状态.
 */
public final class VoicerInfo {
	public String id;
	public String name;
	public String lang;
	public String type;
	public String param = "xiaoyan";
	public int downloadSizeMb = 0;
	public boolean selected = false;
}
