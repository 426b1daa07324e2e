/*
 * Carries one flight result as strings into AnswerData.flightItems; the start and end times are
 * stored as given and are never parsed or compared.
 */
package com.brivatec.meguide;

/**
 * Plain holder of public strings with no defaults or checks; all start null.
 * One row of a flight answer (code 306000).
 */
public final class FlightAnswerItem {
	public String flight;
	public String route;
	public String state;
	public String startTime;
	public String endTime;
	public String detailUrl;
	public String icon;
}
