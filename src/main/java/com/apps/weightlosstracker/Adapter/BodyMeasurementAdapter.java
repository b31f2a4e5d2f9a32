/*
 * Binds a list of BodyMeasurement records to list rows, one row per record, for a measurement
 * history screen. Each row shows the record's timestamp as a date line and a weekday-and-time
 * line, optional notes, and a nested, non-interactive GridView. The grid's cells come from
 * createGridItems, which keeps the nonzero measurements and hands them to
 * BodyMeasurementGridAdapter. Each cell's text comes from getFormatedGridItem, which reads the
 * height unit from AppController's settings, so AppController.loadDatabase must have run before
 * rows are drawn.
 */
package com.apps.weightlosstracker.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.Converter;
import com.apps.weightlosstracker.Object.BodyMeasurement;
import com.apps.weightlosstracker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BodyMeasurementAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<BodyMeasurement> mData;
	private LayoutInflater inflater = null;
	
	public BodyMeasurementAdapter(Context context, ArrayList<BodyMeasurement> data)
	{
		this.mContext = context;
		this.mData = data;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Rows are recycled: a layout is inflated only when no old row is offered, so every view
		// below must be set on each call, not just after inflating.
		if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.body_measurement_history_list_item,null);
			}
		
		TextView date =(TextView) convertView.findViewById(R.id.date);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView notes = (TextView) convertView.findViewById(R.id.notes);
		GridView gridView = (GridView)convertView.findViewById(R.id.gridView); // init GridView
		
		BodyMeasurement object = mData.get(position);

		// created_at holds milliseconds as a decimal string; a non-numeric value makes parseLong
		// throw and the row cannot be drawn.
		long milli_seconds = Long.parseLong(object.getCreated_at());

		Date dt = new Date();
		dt.setTime(milli_seconds);
		// One formatter serves both lines by swapping its pattern: first month abbreviation, day
		// and year, then full weekday with 12-hour time and AM/PM marker, with names taken from
		// the default locale.
		SimpleDateFormat sdf=new SimpleDateFormat();
		sdf.applyPattern("MMM dd yyyy ");
		date.setText(sdf.format(dt));
		sdf.applyPattern("EEEE hh:mm aaa");
		time.setText(sdf.format(dt));
		
		// A stored literal "null" string counts as no notes, like null or empty; VISIBLE is set
		// explicitly in the other branch because a recycled row may have been hidden.
		if(object.getNotes() == null || object.getNotes().equals("") || object.getNotes().equals("null"))
		{
			notes.setVisibility(View.GONE);
		}
		else
		{
			notes.setVisibility(View.VISIBLE);
			notes.setText(object.getNotes());
		}
		
		 // Build the grid items and set a BodyMeasurementGridAdapter on the GridView
		String[] grid_items = createGridItems(object);
		
		gridView.setAdapter(new BodyMeasurementGridAdapter(mContext, grid_items));
		
		// The grid takes no touches, clicks or focus itself, so it acts only as a static display
		// inside the row.
		gridView.setEnabled(false);	        
		gridView.setClickable(false);
		gridView.setFocusable(false);
		gridView.setFocusableInTouchMode(false);
	        
		return convertView;
	}

	private String[] createGridItems(BodyMeasurement object) 
	{
		ArrayList<String> grid_items = new ArrayList<String>();
		
		// Cells appear only for nonzero values, in the fixed order below, so a zero can never be
		// shown as a measurement; a record with every value zero yields an empty array and an
		// empty grid.
		if(object.getBicepsLeft() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.bicepsleft), object.getBicepsLeft()));
			
		if(object.getBicepsRight() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.bicepsright), object.getBicepsRight()));
			
		if(object.getCalvesLeft() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.calvesleft), object.getCalvesLeft()));
			
		if(object.getCalvesRight() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.calvesright), object.getCalvesRight()));

		if(object.getChest() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.chest), object.getChest()));
			
		if(object.getForearmsLeft() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.forearmsleft), object.getForearmsLeft()));
			
		if(object.getForearmsRight() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.forearmsright), object.getForearmsRight()));
			
		if(object.getHips() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.hips), object.getHips()));
			
		if(object.getNeck() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.neck), object.getNeck()));
			
		if(object.getShoulders() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.shoulders), object.getShoulders()));
			
		if(object.getThighsLeft() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.thighsleft), object.getThighsLeft()));
			
		if(object.getThighsRight() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.thighsright), object.getThighsRight()));
			
		if(object.getWaist() != 0)
			grid_items.add(getFormatedGridItem(mContext.getString(R.string.waist), object.getWaist()));
		
		return grid_items.toArray(new String[grid_items.size()]);
		
	}

	/**
	 * Height unit 0 divides the value by 100, passes it to Converter.MeterToInch and adds an inch
	 * mark; any other unit prints the value itself with the cm string, e.g. 85.5 gives "<label>:
	 * 85.50 cm" where the default locale uses a dot.
	 */
	private String getFormatedGridItem(String text, float val) 
	{
		Log.d("CMVALUE2", String.valueOf(val));
		
		String formated_value = "";
		
		if(AppController.getInstance().getSettings().getHeight_unit() == 0)
			formated_value = text + ": " + String.format(Locale.getDefault(), "%.2f", new Converter().MeterToInch(val / 100)) + "\"";
		else
			formated_value = text + ": " + String.format(Locale.getDefault(), "%.2f", val) + " " + mContext.getString(R.string.cm);
		
		return formated_value;
	}
}
