package com.brivatec.cache;

public final class ResultInfo {
	/**
	 * Stays -1 until a result code is set.
	 */
	public int code = -1;
	public String version;
	public String title;
	public String url;
	public String path;
}
