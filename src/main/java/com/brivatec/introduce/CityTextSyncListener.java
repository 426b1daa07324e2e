/*
 * Writes a city picked from the hot-city list into the dialog's input field. It uses the same
 * threshold steps as CityItemClickListener.
 */
package com.brivatec.introduce;

import com.brivatec.citylist.CityPickListener;

final class CityTextSyncListener implements CityPickListener {

    final CitySelectDialog dialog;

    CityTextSyncListener(CitySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCitySelected(String city) {
        // This is null until CitySelectDialog.onCreate has run.
        if (dialog.cityInput != null) {
            dialog.cityInput.setThreshold(15); // temporarily raise the threshold while the text is set
            dialog.cityInput.setText(city);
            dialog.cityInput.setThreshold(1);
        }
    }
}
