package com.brivatec.footprint;

/**
 * Plain data holder. All fields start null, including the boxed sortOrder.
 */
public final class FootprintRecord2 {
    public String date;
    public String description;
    public String photoPath;
    public String title;
    public String imagePath;
    public Integer sortOrder;
}
