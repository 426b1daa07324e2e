/*
 * Shows a dialog where the user picks a city in one of three ways: typing it, tapping a row in the
 * city list, or tapping a hot city. The list and hot-city listeners only write the name into
 * cityInput. The enter button then matches that text to a city id in OfflineDataLoader, reports
 * the text through the callback and dismisses the dialog. All views are bound in onCreate, and the
 * listeners reach back into this dialog's package-private fields.
 */
package com.brivatec.introduce;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.brivatec.citylist.AmazingListView;
import com.brivatec.citylist.CityListAdapter;
import com.brivatec.citylist.CityNameTextView;
import com.brivatec.citylist.CityPickListener;
import com.brivatec.citylist.MeGuideHotCityNameList;
import com.brivatec.meguide.R;

public final class CitySelectDialog extends Dialog {

    private Context context;
    /**
     * Read by EnterButtonClickListener; when it is null, the enter button only dismisses the
     * dialog.
     */
    CitySelectCallback callback;
    private String initialCity = "";

    /**
     * Shared with the three listeners; it is null before onCreate, which is why the listeners
     * check it.
     */
    CityNameTextView cityInput;
    private AmazingListView cityListView;
    /**
     * Read by CityItemClickListener to turn a row position into a city.
     */
    CityListAdapter cityAdapter;
    private MeGuideHotCityNameList hotCityList = null;
    private Button enterButton = null;

    /**
     * These listeners are built during construction and hold this dialog, but they only touch its
     * views when an event fires, and that happens after onCreate.
     */
    private CityPickListener cityListener = new CityTextSyncListener(this);

    private AdapterView.OnItemClickListener itemClickListener =
            new CityItemClickListener(this);

    private View.OnClickListener enterClickListener =
            new EnterButtonClickListener(this);

    public CitySelectDialog(Context context, CitySelectCallback callback, String site) {
        super(context, R.style.CityDialogStyle);
        this.context = context;
        this.callback = callback;
        // site is not shown right away; onCreate puts it into cityInput as the initial text.
        this.initialCity = site;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.city_select_dlg);

        enterButton = (Button) findViewById(R.id.city_select_dlg_enter_button);
        enterButton.setOnClickListener(enterClickListener);

        cityListView = (AmazingListView) findViewById(R.id.lsComposer);
        // The header takes its layout parameters from the list, but attachToRoot is false;
        // setHeader is what attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_composer_header, cityListView, false);
        cityListView.setHeader(view);

        cityAdapter = new CityListAdapter(context);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(itemClickListener);

        cityInput = (CityNameTextView) findViewById(R.id.city_select_dlg_autocomplete_city_name_textview);
        cityInput.setThreshold(15); // temporarily raise the threshold while the text is set
        cityInput.setText(initialCity);
        cityInput.setThreshold(1);

        hotCityList = (MeGuideHotCityNameList) findViewById(R.id.city_select_dlg_hot_city_name_list);
        // A hot-city tap only fills the input; the user must still press enter to confirm.
        hotCityList.setOnCitySelectedListener(cityListener);
    }
}
