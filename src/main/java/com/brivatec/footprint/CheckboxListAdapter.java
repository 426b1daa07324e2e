/*
 * Binds FootprintItem rows to checkbox list items and reuses recycled row views. Each bind tags
 * the row and its checkbox with the position and attaches a new CheckboxCheckedListener, which
 * writes check changes back into the shared items list. Items flagged "1" hide the checkbox and
 * show a text view in its place.
 */
package com.brivatec.footprint;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.meguide.R;

import java.util.ArrayList;
import java.util.List;

public final class CheckboxListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's own list, so CheckboxCheckedListener's
     * writes land in that list.
     */
    List<FootprintItem> items = new ArrayList<FootprintItem>();

    private LayoutInflater inflater;
    private ListView listView;

    private static String TAG = "FootPrintCheckboxListAdapter";

    public CheckboxListAdapter(Activity activity, List<FootprintItem> items,
                               ListView listView) {
        this.listView = listView;
        inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Positions at or past the end yield null; getView casts and dereferences the result, so
        // it relies on being asked only for positions below getCount().
        if (position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.meguide_footprint_list_checkbox_item, null);
        }

        convertView.setTag(position);

        TextView nullTextView = (TextView) convertView
                .findViewById(R.id.meguide_footprint_list_checkbox_null);

        CheckBox checkbox = (CheckBox) convertView
                .findViewById(R.id.meguide_footprint_list_checkbox_item);

        checkbox.setTag(position);
        // A recycled row shows its own item's check state. The listener of the earlier bind reads
        // the new tag, so it stores the same state back on this item.
        checkbox.setChecked(((FootprintItem) getItem(position)).isSelected());

        // getFlag() must not return null, since equals is called on it; any value other than "1"
        // shows the checkbox.
        if (((FootprintItem) getItem(position)).getFlag().equals("1")) {
            nullTextView.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.INVISIBLE);
        } else {
            nullTextView.setVisibility(View.INVISIBLE);
            checkbox.setVisibility(View.VISIBLE);
        }

        checkbox.setOnCheckedChangeListener(new CheckboxCheckedListener(this));

        return convertView;
    }

}
