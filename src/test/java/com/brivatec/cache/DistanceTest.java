/*
 * Checks the app's two distance helpers, which take longitude before latitude, against
 * great-circle lengths on a 6378137 m earth and against a pair of identical points.
 */
package com.brivatec.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The distance the footprint map, the guide's nearest spot and the location filter rest on. */
public class DistanceTest {

	/**
	 * 6378137 m × π / 180 gives the 111319.5 m of one meridian degree, and half of that is
	 * 55659.7; the expected 55659.2 is lower because the shortest path between the two points bows
	 * toward the pole instead of following the parallel.
	 */
	@Test
	public void metresBetweenTwoPointsGivenLongitudeFirst() {
		// one degree along a meridian
		assertEquals(111319.5, AppConfig.calculateDistance(118.8, 32.0, 118.8, 33.0), 0.5);
		// one degree along the 60th parallel is half as long: the first of each pair is the longitude
		assertEquals(55659.2, AppConfig.calculateDistance(0.0, 60.0, 1.0, 60.0), 0.5);
		// 中山陵 to 夫子庙
		assertEquals(7414.1, AppConfig.getDistance(118.8489, 32.0637, 118.7887, 32.0209), 0.5);
		// The tolerance is 0 here, so identical points must give exactly zero and not a rounding
		// remainder.
		assertEquals(0.0, AppConfig.getDistance(118.8489, 32.0637, 118.8489, 32.0637), 0.0);
	}
}
