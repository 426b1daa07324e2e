/*
 * Confirms the typed city when the enter button is pressed.
 */
package com.brivatec.introduce;

import android.view.View;

import com.brivatec.cache.OfflineDataLoader;

final class EnterButtonClickListener implements View.OnClickListener {

    final CitySelectDialog dialog;

    EnterButtonClickListener(CitySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.callback != null) {
            // Resets the id first, so a name with no match leaves no stale id.
            OfflineDataLoader.defaultCityId = "";
            // The loop does not stop at the first match; if two cities share a name, the last
            // one's id wins.
            for (int i = 0; i < OfflineDataLoader.cities.size(); i++) {
                if (OfflineDataLoader.cities.get(i).name.equals(dialog.cityInput.getText().toString())) {
                    OfflineDataLoader.defaultCityId = OfflineDataLoader.cities.get(i).id;
                }
            }
            dialog.callback.onCitySelected(dialog.cityInput.getText().toString());
        }
        // The dialog is dismissed even when there is no callback.
        dialog.dismiss();
    }
}
