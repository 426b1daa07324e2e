/*
 * Carries one app result as strings, including its detail link and icon address, into
 * AnswerData.appItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of an app answer (code 304000).
 */
public final class AppAnswerItem {
	public String name;
	public String count;
	public String detailUrl;
	public String icon;
}
