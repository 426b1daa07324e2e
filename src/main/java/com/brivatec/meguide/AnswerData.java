/*
 * Keeps the latest parsed answer in public static fields, so every screen reads and writes the
 * same values without passing an instance. Nothing here clears a list or locks access, so whoever
 * stores a new answer must empty or replace the old rows first.
 */
package com.brivatec.meguide;

import java.util.ArrayList;
import java.util.List;

/**
 * Static, process-wide state: each list is created once at class load and stays non-null unless
 * reassigned; cityName and cityCode start null, code starts at 0.
 * Holds the last answer of /app/do/getScenic: code, text and url, and one list per list code.
 */
public final class AnswerData {
	public static String cityName;
	public static String cityCode;
	public static List<NovelAnswerItem> novelItems = new ArrayList<NovelAnswerItem>();
	public static List<NewsAnswerItem> newsItems = new ArrayList<NewsAnswerItem>();
	public static List<AppAnswerItem> appItems = new ArrayList<AppAnswerItem>();
	public static List<TrainAnswerItem> trainItems = new ArrayList<TrainAnswerItem>();
	public static List<FlightAnswerItem> flightItems = new ArrayList<FlightAnswerItem>();
	public static List<TuanAnswerItem> tuanItems = new ArrayList<TuanAnswerItem>();
	/**
	 * Tells which list holds the rows; each item class names its own code, for example 301000 for
	 * novelItems.
	 */
	public static int code;
	public static String text;
	public static String url;
	public static List<SaleAnswerItem> saleItems = new ArrayList<SaleAnswerItem>();
	public static List<HotelAnswerItem> hotelItems = new ArrayList<HotelAnswerItem>();
	public static List<LotteryAnswerItem> lotteryItems = new ArrayList<LotteryAnswerItem>();
	public static List<PriceAnswerItem> priceItems = new ArrayList<PriceAnswerItem>();
	public static List<RestaurantAnswerItem> restaurantItems = new ArrayList<RestaurantAnswerItem>();
}
