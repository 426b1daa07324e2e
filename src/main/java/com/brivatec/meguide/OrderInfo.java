package com.brivatec.meguide;

/**
 * Plain holder of six public strings with no defaults or checks; all start null.
 */
public final class OrderInfo {
	public String field1;
	public String field2;
	public String field3;
	public String field4;
	public String field5;
	public String field6;
}
