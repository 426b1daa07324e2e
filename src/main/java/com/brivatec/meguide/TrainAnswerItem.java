/*
 * Carries one train result as strings into AnswerData.trainItems; the start and end times are kept
 * as given and are never parsed.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a train answer (code 305000).
 */
public final class TrainAnswerItem {
	public String trainNum;
	public String start;
	public String terminal;
	public String startTime;
	public String endTime;
	public String detailUrl;
	public String icon;
}
