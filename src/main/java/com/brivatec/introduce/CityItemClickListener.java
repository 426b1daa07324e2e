/*
 * Copies the name of the city tapped in the dialog's city list into the dialog's input field.
 */
package com.brivatec.introduce;

import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

    final CitySelectDialog dialog;

    CityItemClickListener(CitySelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String city = dialog.cityAdapter.getCityAt(position).name;
        // cityInput is assigned only in CitySelectDialog.onCreate, so it stays null until the
        // dialog has been created.
        if (dialog.cityInput != null) {
            dialog.cityInput.setThreshold(15); // temporarily raise the threshold while the text is set
            dialog.cityInput.setText(city);
            // Puts the threshold back to 1 after the text has been written by code.
            dialog.cityInput.setThreshold(1);
        }
    }
}
