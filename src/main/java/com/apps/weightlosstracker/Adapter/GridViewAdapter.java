/*
 * Fills a calendar grid, one cell per map in the list, each cell showing the map's "Day" and
 * "Weight" entries. The "color" entry picks the colour of the day text. The cell whose position
 * equals the static CalendarDetailsView.index is drawn highlighted, so the highlight follows that
 * index each time cells are redrawn.
 */
package com.apps.weightlosstracker.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.weightlosstracker.ActivityAndFragment.CalendarDetailsView;
import com.apps.weightlosstracker.R;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {

	private Context context;  
	private List<Map<String, String>> data;  
	private LayoutInflater layoutInflater;  

	public GridViewAdapter(Context context, List<Map<String, String>> data) {  
		this.context = context;  
		this.data = data;  
		layoutInflater = LayoutInflater.from(context);  
	}  

	@Override  
	public int getCount() {  
		return data.size();  
	}  

	@Override  
	public Object getItem(int position) {  
		return null;  
	}  

	@Override  
	public long getItemId(int position) {  
		return position;  
	}  

	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {  

		// A new cell is inflated on every call and convertView is ignored, so no state carries
		// over between cells.
		View currentView = layoutInflater.inflate(R.layout.calendar_item, null);  

		TextView title = (TextView) currentView.findViewById(R.id.text1);  
		TextView msg = (TextView) currentView.findViewById(R.id.text2);  
		LinearLayout back = (LinearLayout) currentView.findViewById(R.id.back);

		title.setText(data.get(position).get("Day"));  
		msg.setText(data.get(position).get("Weight"));  
		back.setBackgroundColor(Color.argb(255,208, 208, 208));
		currentView.setBackgroundColor(Color.TRANSPARENT);
		
		// Every map must hold a "color" key: "0" gives grey day text and any other value blue; if
		// the key is missing, get returns null and equals throws.
		if(data.get(position).get("color").equals("0"))
			title.setTextColor(Color.argb(255,150, 150, 150));
		else
			title.setTextColor(Color.argb(255,49, 78, 135));
		
		
		if(position == CalendarDetailsView.index)
		{
			currentView.setBackgroundColor(Color.argb(255,235, 235, 235));
			back.setBackgroundColor(Color.argb(255,180, 180, 180));
		}	
		
		return currentView;  
	}  

}
