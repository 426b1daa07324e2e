/*
 * One media attachment of a footprint, collected in FootprintRecord.mediaList.
 */
package com.brivatec.footprint;

/**
 * Plain data holder. All fields start null, including the boxed fileType.
 */
public final class FootprintMedia {
    public String fileName;
    public String filePath;
    public String comment;
    public String id;
    public String uploadName;
    public Integer fileType;
}
