/*
 * Plain holder for a result code, which defaults to -1, plus name, intro and image fields.
 */
package com.brivatec.cache;

public final class ResultInfo {
	public int code = -1;
	public String intro;
	public String name;
	public String imageUrl;
	public String imageAlt;
}
