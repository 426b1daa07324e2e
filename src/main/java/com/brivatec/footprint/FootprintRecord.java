/*
 * Keeps the raw fields as strings; only id is numeric.
 */
package com.brivatec.footprint;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条足迹的原始记录，由足迹列表的应答(cmd 122)解析而来。id为-1表示服务器上还没有的新足迹。
 */
public final class FootprintRecord {
	public Integer id = -1;
	public String title;
	public String type;
	public String startDate;
	public String endDate;
	public String latitude;
	public String longitude;
	public String catalog;
	public String isMake;
	public String address;
	public String text;
	public String source;
	/**
	 * Starts as an empty list, so a record without media can be iterated without a null check.
	 */
	public List<FootprintMedia> mediaList = new ArrayList<FootprintMedia>();
}
