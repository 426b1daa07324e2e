/*
 * Carries one sale result as strings, including its detail link and icon address, into
 * AnswerData.saleItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a sale answer (code 308000).
 */
public final class SaleAnswerItem {
	public String name;
	public String info;
	public String detailUrl;
	public String icon;
}
