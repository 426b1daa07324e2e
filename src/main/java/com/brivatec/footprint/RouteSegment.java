package com.brivatec.footprint;

/**
 * start and end are indexes into the layout's locations list.
 */
final class RouteSegment {
	public int start;
	public int end;
	public int mode;
	
	final TopMapFootprintLayout layout;
	RouteSegment(final TopMapFootprintLayout layout){
		this.layout = layout;
	}
}
