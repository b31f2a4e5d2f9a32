/*
 * Builds a month calendar screen for the active profile's weight history: a grid of day cells plus
 * a list of weight and comment entries for the selected day. loadHistory flattens the profile's
 * History records into string rows of day, month, year, formatted weight and comments. setMonth
 * rebuilds the grid data from YEAR and MONTH, and updateList filters the rows by the selected
 * cell. The static index (zero-based selected grid position) and FIRST_DAY_OFFSET link the grid to
 * the list, so setMonth must run before updateList whenever the month changes.
 */
package com.apps.weightlosstracker.ActivityAndFragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.apps.weightlosstracker.Adapter.GridViewAdapter;
import com.apps.weightlosstracker.Application.AppController;
import com.apps.weightlosstracker.Equations.FormatString;
import com.apps.weightlosstracker.Object.History;
import com.apps.weightlosstracker.Object.Profile;
import com.apps.weightlosstracker.R;
import com.apps.weightlosstracker.Session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CalendarDetailsView extends Activity implements View.OnClickListener{

	/**
	 * MONTH is zero-based like Calendar.MONTH; FIRST_DAY_OFFSET is the Calendar.DAY_OF_WEEK of the
	 * month's first day (1 = Sunday), set by setMonth.
	 */
	private int YEAR, MONTH, FIRST_DAY_OFFSET;
	private GridViewAdapter grid_adapter;
	private SimpleAdapter list_adapter;
	private Button today_btn, close_btn, left_btn, right_btn;
	private TextView month_name;
	private GridView grid_view;
	private ListView list_view;
	private List<Map<String, String>> data;
	/**
	 * Static, so shared by every instance: index is the zero-based grid position of the selected
	 * cell, and CURRENT_DATE is today's day of month, or 0 after paging away so the selection
	 * falls on day 1.
	 */
	public static int index, CURRENT_DATE;
	
	/**
	 * Each inner list holds five strings in a fixed order, read by position in setMonth and
	 * updateList; null when no profile exists.
	 */
	private ArrayList<ArrayList<String>> history_date;
	private ArrayList<History> history;
	List<Map<String, ?>> list_data;
		
	@Override
    protected void onCreate (Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_details);

		init();
	}
	
	private void init () {
		
		today_btn = (Button) findViewById(R.id.button0);
		close_btn = (Button) findViewById(R.id.button1);
		grid_view = (GridView) findViewById(R.id.gridView1);
		list_view = (ListView) findViewById(R.id.listView1);
		month_name = (TextView) findViewById(R.id.Month_name);
		left_btn = (Button) findViewById(R.id.left_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		
		data = new ArrayList<Map<String, String>>(); 
		
		setUpGrid ();
		setUpList ();
		
		close_btn.setOnClickListener(this);
		today_btn.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	private void setUpList() {
		
		list_data = new LinkedList<Map<String, ?>>();
		
		list_adapter = new SimpleAdapter(this,
				list_data, R.layout.list_calendar, new String[] { "title",
						"caption" }, new int[] { R.id.list_item_title,
						R.id.list_complex_caption });
        list_view.setAdapter(list_adapter);
        updateList ();
	}
	
	/**
	 * Keys must match the "from" array given to the SimpleAdapter in setUpList, or the row views
	 * stay empty.
	 */
	public static Map<String, ?> createItem (String title, String caption) {
		
		Map<String, String> item = new HashMap<String, String>();
		item.put("title", title);
		item.put("caption", caption);
		
		return item;
	}
	
	private void setUpGrid() {
		
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(System.currentTimeMillis());

		YEAR = c.get(Calendar.YEAR);
		MONTH = c.get(Calendar.MONTH);
		CURRENT_DATE = c.get(Calendar.DAY_OF_MONTH);
		
		// History must be loaded before setMonth, which reads history_date to attach weights to
		// day cells.
		loadHistory ();
		
		setMonth(YEAR, MONTH);
		
		grid_adapter = new GridViewAdapter(this, data);
		grid_view.setAdapter(grid_adapter);
		
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Before moving the highlight to the clicked cell, the previously selected cell is
				// restored to its default colours.
				View temp_view = grid_view.getChildAt(index);
				temp_view.setBackgroundColor(Color.TRANSPARENT);
				temp_view.findViewById(R.id.back)
						.setBackgroundColor(Color.argb(255, 208, 208, 208));

				view.setBackgroundColor(Color.argb(255, 235, 235, 235));
				
				view.findViewById(R.id.back).setBackgroundColor(
						Color.argb(255, 180, 180, 180));
				
				index = position;
				
				updateList ();
			}
		});
	}
	
	private void updateList () {
		
		int temp_index;
		
		list_data.clear();
		list_adapter.notifyDataSetChanged();

		if (history_date == null)
			return;

		// convert the selected grid position into a day of the month
		temp_index = index - FIRST_DAY_OFFSET + 2;
		
		for (int i = 0; i < history_date.size(); i++) {
			
			if (YEAR == Integer.parseInt(history_date.get(i).get(2)) && MONTH == Integer.parseInt(history_date.get(i).get(1)) 
					&& temp_index == Integer.parseInt(history_date.get(i).get(0))) {
				
				list_data.add(createItem(history_date.get(i).get(3), history_date.get(i).get(4)));
				list_adapter.notifyDataSetChanged();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	private void loadHistory () {
		
		int pos;
		SessionManager session = new SessionManager (this);
		
		if (session.getHasProfile()) {
			
			if (AppController.getInstance().getProfile().get(session.getHandlingId()) != null) {
				
				history = new ArrayList<History>();
				
				for (int i = 0; i < AppController.getInstance().getHistory().size(); i++) {
					
					// Only records whose profile id matches the profile at the session's handling
					// position are kept.
					if (AppController.getInstance().getHistory().get(i).getProfile_id() == AppController.getInstance().getProfile().get(session.getHandlingId()).getId()) {
						history.add(AppController.getInstance().getHistory().get(i));
					}
				}
			}

			pos = 0;
			history_date = new ArrayList<ArrayList<String>>();
			FormatString nf = new FormatString ();
			Calendar c = Calendar.getInstance();
			
			// Iterating backwards while inserting at increasing pos leaves history_date in reverse
			// order of history.
			if (history != null) {
				// each entry: day, month, year, formatted weight, comments
				for (int i = (history.size() - 1); i >= 0; i--) {
					
					ArrayList<String> temp_arr = new ArrayList<String>();
					// The stored date is parsed as epoch milliseconds; the month is kept
					// zero-based so it compares directly with MONTH.
					c.setTimeInMillis(Long.parseLong(history.get(i).getCurrent_date()));
					
					temp_arr.add(String.valueOf(c.get(Calendar.DATE)));
					temp_arr.add(String.valueOf(c.get(Calendar.MONTH)));
					temp_arr.add(String.valueOf(c.get(Calendar.YEAR)));
					temp_arr.add(nf.FormatWeight(history.get(i).getCurrent_weight(), this));
					temp_arr.add(history.get(i).getComments());

					history_date.add(pos, temp_arr);
					pos++;
				}
			}
		}
	}
	
	private void setMonth(int year, int month) {

		int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		
		GregorianCalendar cal = new GregorianCalendar();
		// Day of month is forced to 1 so DAY_OF_WEEK below gives the weekday the month starts on.
		cal.set(year, month, 1);
		
		if (cal.isLeapYear(cal.get(Calendar.YEAR)))
			days[1] = 29;

		int first_day = cal.get(Calendar.DAY_OF_WEEK);
		int last_day = days[cal.get(Calendar.MONTH)];
		int prev_month;
		
		// January (0) takes December's 31 days as the previous month's length.
		if (cal.get(Calendar.MONTH) > 0)
			prev_month = days[cal.get(Calendar.MONTH) - 1];
		else if (cal.get(Calendar.MONTH) == 0)
			prev_month = days[11];
		else
			prev_month = days[0];
		
		cal.set(Calendar.DATE, last_day);
		int last_day_week = cal.get(Calendar.DAY_OF_WEEK);
		int list_selection;
		int date;
		
		data.clear();

		int counter = 0;
		date = 1;
		int next_month = 1;
		// Leading and trailing cells fill whole weeks; e.g. a 30-day month starting Wednesday (4)
		// and ending Thursday (5) gives 30 + 3 + 2 = 35 cells.
		int list_size = (days[cal.get(Calendar.MONTH)] + (first_day - 1) + (7 - last_day_week));
		
		FIRST_DAY_OFFSET = first_day;
		
		if (first_day > 1) {
			// Leading cells show the previous month's last days; with 31 previous days and
			// first_day 4 they read 29, 30, 31.
			date = (prev_month - (first_day - 2));
		}
		
		for (int i = 1; i <= list_size; i++) {
			
			Map<String, String> map = new HashMap<String, String>(3);
			// Cells outside the month get color "0", days of the month get "1", and the adapter
			// reads both.
			if (i < first_day) {

				map.put("Day", date + "");
				map.put("color", "0");
				date++;
				
			} else if (i > (last_day + (first_day - 1))) {

				map.put("Day", next_month + "");
				map.put("color", "0");
				next_month++;
				
			} else {

				counter++;
				map.put("Day", counter + "");
				map.put("color", "1");
				
				if (CURRENT_DATE != 0 && counter == 1) {
					// On the cell for day 1 at position i - 1, today's cell lies CURRENT_DATE - 1
					// further on; e.g. i = 4 and today 10 gives index 12.
					list_selection = (CURRENT_DATE) + i - 2;
				 	index = list_selection;
				}
				else if (counter == 1)
					index = i - 1;
				if (history_date != null) {

					// If several rows share a day, the later row wins, which is the earliest entry
					// in history.
					for (int j = 0; j < history_date.size(); j++) {

						if (YEAR == Integer.parseInt(history_date.get(j).get(2)) && MONTH == Integer.parseInt(history_date.get(j).get(1)) 
								&& counter == Integer.parseInt(history_date.get(j).get(0)))
							map.put("Weight", history_date.get(j).get(3));
					}
				}
			}

			data.add(i - 1, map);
		}

		// cal now holds the month's last day, still in the same month, so the title shows the full
		// month name and year.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyy");

		month_name.setText(sdf.format(cal.getTime()));
	}

	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.button0: {

			Calendar c = new GregorianCalendar();
			c.setTimeInMillis(System.currentTimeMillis());

			YEAR = c.get(Calendar.YEAR);
			MONTH = c.get(Calendar.MONTH);
			CURRENT_DATE = c.get(Calendar.DAY_OF_MONTH);
			
			setMonth(YEAR, MONTH);
			grid_adapter.notifyDataSetChanged();
			updateList ();
			
			break;
		}
		
		case R.id.button1: {
			this.finish();
			break;
		}
		
		case R.id.left_btn: {
			
			CURRENT_DATE = 0;
			
			// January steps back to December of the previous year: MONTH is set to 12 and the
			// pre-decrement makes it 11.
			if (MONTH == 0) {
				YEAR--;
				MONTH = 12;
			}

			setMonth(YEAR, --MONTH);
			grid_adapter.notifyDataSetChanged();
			updateList ();
			break;
		}
		
		case R.id.right_btn: {
			
			CURRENT_DATE = 0;
			
			// December steps forward to January: MONTH becomes -1 and the pre-increment makes it
			// 0.
			if (MONTH == 11) {
				YEAR++;
				MONTH = -1;
			}
			
			setMonth(YEAR, ++MONTH);
			grid_adapter.notifyDataSetChanged();
			updateList ();
			break;
		}
		
		default:
			break;
		}
	}
}
