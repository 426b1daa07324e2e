package com.brivatec.meguide;

/**
 * Plain mutable holder; every field starts null until assigned.
 */
public final class GuideItem {
	public String name;
	public String imageUrl;
	public String description;
	public String url;
}
