/*
 * Holds a server upload reply's id, name, upload name and path; type starts empty and EditHandler
 * sets it to "upload".
 */
package com.brivatec.footprint;

public final class UploadRecord {
	public String type;
	String uploadId;
	String name;
	String uploadName;
	
	String path;
	final MeGuideFootprintEditActivity activity;
	
	public UploadRecord(MeGuideFootprintEditActivity parent){
		activity = parent;
		type = "";
	}
}
