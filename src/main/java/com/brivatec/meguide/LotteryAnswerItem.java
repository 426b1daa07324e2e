/*
 * Carries one lottery result as strings, including its detail link and icon address, into
 * AnswerData.lotteryItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a lottery answer (code 310000).
 */
public final class LotteryAnswerItem {
	public String number;
	public String info;
	public String detailUrl;
	public String icon;
}
