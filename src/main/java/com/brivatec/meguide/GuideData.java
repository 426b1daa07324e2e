package com.brivatec.meguide;

import java.util.ArrayList;
import java.util.List;

/**
 * Static, process-wide state: each list is created once at class load and stays non-null unless
 * reassigned; cityName and cityCode start null, selectedIndex starts at 0.
 */
public final class GuideData {
	public static String cityName;
	public static String cityCode;
	public static List<FoodInfo> adItems = new ArrayList<FoodInfo>();
	public static List<RouteInfo> adGroupItems = new ArrayList<RouteInfo>();
	public static List<GuideItem> guideItems = new ArrayList<GuideItem>();
	public static List<RouteItem> routeItems = new ArrayList<RouteItem>();
	public static List<ContentItem> contentItems = new ArrayList<ContentItem>();
	public static List<OrderInfo> travelNotes = new ArrayList<OrderInfo>();
	public static int selectedIndex;
	public static List<GuideInfo> spotItems = new ArrayList<GuideInfo>();
	public static List<ScenicInfo> commentItems = new ArrayList<ScenicInfo>();
	public static List<HotelInfo> cityItems = new ArrayList<HotelInfo>();
	public static List<ShopInfo> photoItems = new ArrayList<ShopInfo>();
	public static List<TicketInfo> tipItems = new ArrayList<TicketInfo>();
}
