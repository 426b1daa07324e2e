package com.brivatec.introduce;

import com.brivatec.cache.OfflineDataLoader;

/**
 * Puts the chosen city on the button, then runs the button's context callback only when one is
 * set.
 */
final class CitySelectForwarder implements CitySelectCallback {

    final CityButtonClickListener clickListener;

    CitySelectForwarder(CityButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCitySelected(String city) {
        clickListener.button.setText(city);
        if (clickListener.button.cityChangeListener != null) {
            String defaultCityId = OfflineDataLoader.defaultCityId;
            clickListener.button.cityChangeListener.execute();
        }
    }
}
