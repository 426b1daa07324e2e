/*
 * Plain public fields that start as null or zero; size is an int and every other field is a
 * string.
 */
package com.brivatec.users;

/**
 * The update on offer, as ResponseParser.parseUpdateInfo reads it from the checkUpdate reply.
 */
public class UpdateInfo {
	public String url;
	public String version;
	public String appKey;
	public int size;
	public String description;
	public String md5;
	public String date;
}
