/*
 * Carries one price result as strings; the price is text, never a number. Stored in
 * AnswerData.priceItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a price answer (code 311000).
 */
public final class PriceAnswerItem {
	public String name;
	public String price;
	public String detailUrl;
	public String icon;
}
