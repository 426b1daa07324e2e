package com.brivatec.meguide;

/**
 * Plain holder of four public strings with no defaults or checks; all start null.
 */
public final class ShopInfo {
	public String field1;
	public String field2;
	public String field3;
	public String field4;
}
