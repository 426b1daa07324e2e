/*
 * Forwards a confirmed city to the button of a CityButtonClickListener.
 */
package com.brivatec.introduce;

final class CitySelectForwarder implements CitySelectCallback {

    final CityButtonClickListener clickListener;

    CitySelectForwarder(CityButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onCitySelected(String city) {
        clickListener.button.setText(city);
        // The text is set first, so cityChangeListener, when present, already sees the new city on
        // the button.
        if (clickListener.button.cityChangeListener != null) {
            clickListener.button.cityChangeListener.execute();
        }
    }
}
