/*
 * Receives the name of the city a user picked.
 */
package com.brivatec.citylist;

public interface CityPickListener
{
    void onCitySelected(String cityName);
}
