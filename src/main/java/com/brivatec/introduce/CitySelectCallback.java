/*
 * Receives the city name the user confirmed in CitySelectDialog.
 */
package com.brivatec.introduce;

public interface CitySelectCallback {
	public void onCitySelected(String city);
}
