/*
 * Carries one restaurant result as strings, including its price text and icon address, into
 * AnswerData.restaurantItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a restaurant answer (code 312000).
 */
public final class RestaurantAnswerItem {
	public String name;
	public String price;
	public String detailUrl;
	public String icon;
}
