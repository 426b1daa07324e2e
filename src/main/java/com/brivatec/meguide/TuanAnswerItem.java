/*
 * Carries one group-buy result as strings into AnswerData.tuanItems; price and count are never
 * parsed as numbers.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a group-buy answer (code 307000).
 */
public final class TuanAnswerItem {
	public String name;
	public String price;
	public String info;
	public String count;
	public String detailUrl;
	public String icon;
}
