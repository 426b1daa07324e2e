/*
 * Carries one news result as strings, including its detail link and icon address, into
 * AnswerData.newsItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a news answer (code 302000).
 */
public final class NewsAnswerItem {
	public String article;
	public String source;
	public String detailUrl;
	public String icon;
}
