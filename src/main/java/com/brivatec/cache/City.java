/*
 * Plain data holder; CityGroups groups cities by pinyin's first letter.
 */
package com.brivatec.cache;

/**
 * 城市列表中的一个城市.
 */
public final class City {
	public String id;
	public String name;
	public String pinyin;
}
