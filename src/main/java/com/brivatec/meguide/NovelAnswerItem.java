/*
 * Carries one novel result as strings, including its detail link and icon address, into
 * AnswerData.novelItems.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a novel answer (code 301000).
 */
public final class NovelAnswerItem {
	public String name;
	public String author;
	public String detailUrl;
	public String icon;
}
