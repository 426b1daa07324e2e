/*
 * Carries one hotel result as strings into AnswerData.hotelItems; price and satisfaction are never
 * parsed as numbers.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a hotel answer (code 309000).
 */
public final class HotelAnswerItem {
	public String name;
	public String price;
	public String satisfaction;
	public String count;
	public String detailUrl;
	public String icon;
}
