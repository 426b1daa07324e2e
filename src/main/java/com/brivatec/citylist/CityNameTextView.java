/*
 * Auto-complete field that suggests the names in OfflineDataLoader.cities, each suggestion row
 * using the city_name_text_view_item layout.
 */
package com.brivatec.citylist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.brivatec.cache.OfflineDataLoader;
import com.brivatec.meguide.R;

public class CityNameTextView extends AutoCompleteTextView {

  private Context context;
  /**
   * Stays null until inflation finishes.
   */
  private ArrayAdapter<String> adapter = null;

  public CityNameTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
   * City names are copied once from cities at inflation. Later changes to that list do not
   * reach the suggestions.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Names keep the order of the cities list; an empty list yields an adapter with no
    // suggestions.
    int length = OfflineDataLoader.cities.size();
    String[] cityNames = new String[length];

    for (int i = 0; i < length; i++) {
      cityNames[i] = OfflineDataLoader.cities.get(i).name;
    }

    adapter = new ArrayAdapter<String>(context,
        R.layout.city_name_text_view_item, cityNames);

    setAdapter(adapter);
  }

}
