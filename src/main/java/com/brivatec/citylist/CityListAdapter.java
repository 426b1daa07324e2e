/*
 * Adapts a fixed list of city groups, each a section title with its cities, to a sectioned list.
 * Rows are numbered straight through all groups. getCityAt, getCount, getSectionForPosition and
 * getPositionForSection each walk the groups with a running offset to map between a flat position
 * and a group. Rows are filled with the city label, and headers with the group title.
 */
package com.brivatec.citylist;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.List;

public final class CityListAdapter extends SectionedAdapter {

  /**
   * Each pair is (section title, cities); the list order sets both row order and section order.
   */
  List<Pair<String, List<CityItem>>> cityGroups = CityGroups.getAll();

  private Context context;

  private String[] getSectionNames() {
    String[] sections = new String[cityGroups.size()];

    for (int i = 0; i < cityGroups.size(); i++)
      sections[i] = cityGroups.get(i).first;

    return sections;
  }

  public CityListAdapter(Context context) {
    this.context = context;
  }

  @Override
  public final View getItemView(int position, View convertView) {

    View cityListItem = convertView;

    LayoutInflater inflater = LayoutInflater.from(context);

    if (convertView == null) {
      // Inflates only when no recycled view is passed; a recycled view is just relabelled.
      cityListItem = inflater.inflate(R.layout.item_composer, null);
    }

    TextView lName = (TextView) cityListItem.findViewById(R.id.lName);

    lName.setText(getCityAt(position).label);

    return cityListItem;
  }

  @Override
  public final void configureHeader(View header, int position, int alpha) {
    String title = getSectionNames()[getSectionForPosition(position)];

    TextView sectionTextView = ((TextView) header);

    sectionTextView.setText(title);

    // Shift binds tighter than |, so alpha fills the top byte: 255 gives 0xFFBBFFBB and 128 gives
    // 0x80BBFFBB, and the text is black at the same alpha.
    sectionTextView.setBackgroundColor(0xBBFFBB | alpha << 24);
    sectionTextView.setTextColor(alpha << 24);
  }

  @Override
  protected final void configureSection(View header, int position,
      boolean displaySectionHeader) {
    if (displaySectionHeader) {
      header.findViewById(R.id.header).setVisibility(View.VISIBLE);

      TextView lSectionTitle = (TextView) header.findViewById(R.id.header);

      lSectionTitle.setText(getSectionNames()[getSectionForPosition(position)]);
    } else {
      header.findViewById(R.id.header).setVisibility(View.GONE);
    }
  }

  public final CityItem getCityAt(int position) {
    // Example: group sizes 2 and 3 hold positions 0-1 and 2-4. Position 3 skips group 0, offset
    // becomes 2, and the method returns item 1 of group 1. Positions past the end give null.
    for (int i = 0, offset = 0; i < cityGroups.size(); i++) {
      if (position >= offset
          && position < offset + cityGroups.get(i).second.size()) {
        return cityGroups.get(i).second.get(position - offset);
      }
      offset += cityGroups.get(i).second.size();
    }

    return null;
  }

  @Override
  public final int getCount() {
    int result = 0;
    for (int i = 0; i < cityGroups.size(); i++) {
      result += cityGroups.get(i).second.size();
    }

    return result;
  }

  @Override
  public final Object getItem(int position) {
    return getCityAt(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final int getPositionForSection(int section) {
    // Out-of-range sections are clamped: -1 maps to the first section, and a section past the end
    // maps to the first row of the last section.
    if (section < 0) {
      section = 0;
    }

    if (section >= cityGroups.size()) {
      section = cityGroups.size() - 1;
    }

    for (int i = 0, offset = 0; i < cityGroups.size(); i++) {
      if (section == i) {
        return offset;
      }

      offset += cityGroups.get(i).second.size();
    }

    return 0;
  }

  @Override
  public final int getSectionForPosition(int position) {
    for (int i = 0, offset = 0; i < cityGroups.size(); i++) {
      if (position >= offset
          && position < offset + cityGroups.get(i).second.size()) {
        return i;
      }

      offset += cityGroups.get(i).second.size();
    }

    // -1 means the position lies past every group.
    return -1;
  }

  @Override
  public final Object[] getSections() {
    return getSectionNames();
  }
}
