/*
 * Serves a fixed String array to a grid, one inflated TextView per entry, with the array index
 * doubling as item id. The array is stored by reference, so later edits to it show only after the
 * grid is told to refresh.
 */
package com.apps.weightlosstracker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.weightlosstracker.R;

/**
 * Cells of the grid inside a body-measurement history row, one text such as "Waist: 80.00 cm" each.
 */
public class BodyMeasurementGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] items;

    public BodyMeasurementGridAdapter(Context context, String[] items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when offered. The layout's root view must be a TextView, or
        // this cast fails.
        TextView cell = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.body_measurement_grid_item, parent, false));
        cell.setText(items[position]);
        return cell;
    }
}
